/*
 * Converts the many nested QuestionBean question types into one flat MyQuestionBean shape, and
 * QuestionBean.RvBean.YinDataBean entries into the model YinDataBean. Each converter reads its
 * source without changing it and builds a new result bean. It copies the same thirteen question
 * fields and rebuilds the option list from new OptionDataBean objects, in source order. The XXL
 * builders have no source question: they fill placeholder values and make one option per entry,
 * pairing two of that entry's values. The object holds no state, so its functions can be called in
 * any order; handleRightAnswer reads a converted bean to build its answer text.
 */
package com.dormerel.learningjapanese.tool

import android.util.Log

import com.dormerel.learningjapanese.model.MyQuestionBean
import com.dormerel.learningjapanese.model.QuestionBean
import com.dormerel.learningjapanese.model.YinDataBean

object DataHandleTools {

    //普假名类型1
    fun getDataForNormalLevel1(dataGet: QuestionBean.RvBean.QuestionDataBeanX.QuestionDataBean.NORMALBean.PINGBean.`_$1Bean`): MyQuestionBean {

        // Converts a PINGBean level-1 question. The thirteen scalar fields below are assigned one
        // to one, with no conversion, defaulting or validation, so the result holds exactly what
        // the source held.
        val bean = MyQuestionBean()
        bean.question_guid = dataGet.question_guid
        bean.yin_guid = dataGet.yin_guid
        bean.row_id = dataGet.row_id
        bean.question_category_id = dataGet.question_category_id
        bean.question_category = dataGet.question_category
        bean.kana_type = dataGet.kana_type
        bean.title = dataGet.title
        bean.title_img_url = dataGet.title_img_url
        bean.right_o_guid = dataGet.right_o_guid
        bean.difficult_level = dataGet.difficult_level
        bean.is_sound = dataGet.is_sound
        bean.audio_resources_url = dataGet.audio_resources_url
        bean.content = dataGet.content

        // A new list is needed rather than reusing the source list because the element types
        // differ: the source holds a nested QuestionBean option type, while the result needs
        // MyQuestionBean.OptionDataBean.
        val dataListBean = mutableListOf<MyQuestionBean.OptionDataBean>()
        // Walks the options by index, so the result keeps the source order. A source with zero
        // options gives an empty option_data list, and one with three gives new options at
        // positions 0, 1 and 2.
        for (i in 0 until dataGet.option_data.size) {
            val data = MyQuestionBean.OptionDataBean()
            data.id = dataGet.option_data[i].id
            data.option_guid = dataGet.option_data[i].option_guid
            data.question_guid = dataGet.option_data[i].question_guid
            data.content = dataGet.option_data[i].content
            data.sound_source = dataGet.option_data[i].sound_source
            dataListBean.add(data)
        }
        // The option_guid values copied above are what handleRightAnswer later compares with
        // right_o_guid, so both must come from the same source question for an answer to be found.
        bean.option_data = dataListBean
        return bean
    }

    //片假名类型1
    fun getDataForNormalLevel1Pian(dataGet: QuestionBean.RvBean.QuestionDataBeanX.QuestionDataBean.NORMALBean.PIANBean.`_$1BeanX`): MyQuestionBean {

        // Converts a PIANBean level-1 question with the same field-for-field copy; only the
        // parameter type differs. A change to the copied fields has to be repeated in every
        // converter in this object, or results from different question kinds will stop matching.
        val bean = MyQuestionBean()
        bean.question_guid = dataGet.question_guid
        bean.yin_guid = dataGet.yin_guid
        bean.row_id = dataGet.row_id
        bean.question_category_id = dataGet.question_category_id
        bean.question_category = dataGet.question_category
        bean.kana_type = dataGet.kana_type
        bean.title = dataGet.title
        bean.title_img_url = dataGet.title_img_url
        bean.right_o_guid = dataGet.right_o_guid
        bean.difficult_level = dataGet.difficult_level
        bean.is_sound = dataGet.is_sound
        bean.audio_resources_url = dataGet.audio_resources_url
        bean.content = dataGet.content

        val dataListBean = mutableListOf<MyQuestionBean.OptionDataBean>()
        // Each option becomes its own new OptionDataBean, so later edits to the returned options
        // do not reach the source option objects.
        for (i in 0 until dataGet.option_data.size) {
            val data = MyQuestionBean.OptionDataBean()
            data.id = dataGet.option_data[i].id
            data.option_guid = dataGet.option_data[i].option_guid
            data.question_guid = dataGet.option_data[i].question_guid
            data.content = dataGet.option_data[i].content
            data.sound_source = dataGet.option_data[i].sound_source
            dataListBean.add(data)
        }
        bean.option_data = dataListBean
        return bean
    }

    //普假名中的片假名类型1
    fun getDataForNormalLevel1Piing_Pian(dataGet: QuestionBean.RvBean.QuestionDataBeanX.QuestionDataBean.NORMALBean.PINGPIANBean.`_$1BeanXX`): MyQuestionBean {

        // Converts a PINGPIANBean level-1 question. right_o_guid is taken as given;
        // handleRightAnswer later casts each of its elements to String, so it only yields text
        // when the source holds strings there.
        val bean = MyQuestionBean()
        bean.question_guid = dataGet.question_guid
        bean.yin_guid = dataGet.yin_guid
        bean.row_id = dataGet.row_id
        bean.question_category_id = dataGet.question_category_id
        bean.question_category = dataGet.question_category
        bean.kana_type = dataGet.kana_type
        bean.title = dataGet.title
        bean.title_img_url = dataGet.title_img_url
        bean.right_o_guid = dataGet.right_o_guid
        bean.difficult_level = dataGet.difficult_level
        bean.is_sound = dataGet.is_sound
        bean.audio_resources_url = dataGet.audio_resources_url
        bean.content = dataGet.content

        // Only id, option_guid, question_guid, content and sound_source are copied per option; a
        // field added to the source options will not reach the result unless it is added here too.
        val dataListBean = mutableListOf<MyQuestionBean.OptionDataBean>()
        for (i in 0 until dataGet.option_data.size) {
            val data = MyQuestionBean.OptionDataBean()
            data.id = dataGet.option_data[i].id
            data.option_guid = dataGet.option_data[i].option_guid
            data.question_guid = dataGet.option_data[i].question_guid
            data.content = dataGet.option_data[i].content
            data.sound_source = dataGet.option_data[i].sound_source
            dataListBean.add(data)
        }
        bean.option_data = dataListBean
        return bean
    }
    //普假名中的片假名类型2
    fun getDataForNormalLevel1Piing_Pian2(dataGet: QuestionBean.RvBean.QuestionDataBeanX.QuestionDataBean.NORMALBean.PINGPIANBean.`_$2BeanXX`): MyQuestionBean {

        // PINGPIANBean level-2 counterpart. The result carries no marker of which converter built
        // it; only the copied question_category and difficult_level distinguish question kinds
        // afterwards.
        val bean = MyQuestionBean()
        bean.question_guid = dataGet.question_guid
        bean.yin_guid = dataGet.yin_guid
        bean.row_id = dataGet.row_id
        bean.question_category_id = dataGet.question_category_id
        bean.question_category = dataGet.question_category
        bean.kana_type = dataGet.kana_type
        bean.title = dataGet.title
        bean.title_img_url = dataGet.title_img_url
        bean.right_o_guid = dataGet.right_o_guid
        bean.difficult_level = dataGet.difficult_level
        bean.is_sound = dataGet.is_sound
        bean.audio_resources_url = dataGet.audio_resources_url
        bean.content = dataGet.content

        // Result length always equals the source option count; nothing is filtered or
        // deduplicated.
        val dataListBean = mutableListOf<MyQuestionBean.OptionDataBean>()
        for (i in 0 until dataGet.option_data.size) {
            val data = MyQuestionBean.OptionDataBean()
            data.id = dataGet.option_data[i].id
            data.option_guid = dataGet.option_data[i].option_guid
            data.question_guid = dataGet.option_data[i].question_guid
            data.content = dataGet.option_data[i].content
            data.sound_source = dataGet.option_data[i].sound_source
            dataListBean.add(data)
        }
        bean.option_data = dataListBean
        return bean
    }
    //普假名中的片假名类型3
    fun getDataForNormalLevel1Piing_Pian3(dataGet: QuestionBean.RvBean.QuestionDataBeanX.QuestionDataBean.NORMALBean.PINGPIANBean.`_$3BeanXX`): MyQuestionBean {

        // PINGPIANBean level-3 counterpart. No check is made that right_o_guid names an existing
        // option_guid; a mismatch only shows up later as missing text from handleRightAnswer.
        val bean = MyQuestionBean()
        bean.question_guid = dataGet.question_guid
        bean.yin_guid = dataGet.yin_guid
        bean.row_id = dataGet.row_id
        bean.question_category_id = dataGet.question_category_id
        bean.question_category = dataGet.question_category
        bean.kana_type = dataGet.kana_type
        bean.title = dataGet.title
        bean.title_img_url = dataGet.title_img_url
        bean.right_o_guid = dataGet.right_o_guid
        bean.difficult_level = dataGet.difficult_level
        bean.is_sound = dataGet.is_sound
        bean.audio_resources_url = dataGet.audio_resources_url
        bean.content = dataGet.content

        val dataListBean = mutableListOf<MyQuestionBean.OptionDataBean>()
        // `0 until size` stops before size, so with four options i runs 0, 1, 2, 3.
        for (i in 0 until dataGet.option_data.size) {
            val data = MyQuestionBean.OptionDataBean()
            data.id = dataGet.option_data[i].id
            data.option_guid = dataGet.option_data[i].option_guid
            data.question_guid = dataGet.option_data[i].question_guid
            data.content = dataGet.option_data[i].content
            data.sound_source = dataGet.option_data[i].sound_source
            dataListBean.add(data)
        }
        bean.option_data = dataListBean
        return bean
    }
    //普假名中的片假名类型4
    fun getDataForNormalLevel1Piing_Pian4(dataGet: QuestionBean.RvBean.QuestionDataBeanX.QuestionDataBean.NORMALBean.PINGPIANBean.`_$4BeanXX`): MyQuestionBean {

        // PINGPIANBean level-4 counterpart, identical in output shape to the other normal-question
        // converters.
        val bean = MyQuestionBean()
        bean.question_guid = dataGet.question_guid
        bean.yin_guid = dataGet.yin_guid
        bean.row_id = dataGet.row_id
        bean.question_category_id = dataGet.question_category_id
        bean.question_category = dataGet.question_category
        bean.kana_type = dataGet.kana_type
        bean.title = dataGet.title
        bean.title_img_url = dataGet.title_img_url
        bean.right_o_guid = dataGet.right_o_guid
        bean.difficult_level = dataGet.difficult_level
        bean.is_sound = dataGet.is_sound
        bean.audio_resources_url = dataGet.audio_resources_url
        bean.content = dataGet.content

        val dataListBean = mutableListOf<MyQuestionBean.OptionDataBean>()
        // Each option's question_guid is copied from the option itself, not from the parent bean,
        // and the two are not compared here.
        for (i in 0 until dataGet.option_data.size) {
            val data = MyQuestionBean.OptionDataBean()
            data.id = dataGet.option_data[i].id
            data.option_guid = dataGet.option_data[i].option_guid
            data.question_guid = dataGet.option_data[i].question_guid
            data.content = dataGet.option_data[i].content
            data.sound_source = dataGet.option_data[i].sound_source
            dataListBean.add(data)
        }
        bean.option_data = dataListBean
        return bean
    }
    //普假名类型2
    fun getDataForNormalLevel2(dataGet: QuestionBean.RvBean.QuestionDataBeanX.QuestionDataBean.NORMALBean.PINGBean.`_$2Bean`): MyQuestionBean {

        // Converts a PINGBean level-2 question. Two calls with the same source give two separate
        // beans with separate option lists.
        val bean = MyQuestionBean()
        bean.question_guid = dataGet.question_guid
        bean.yin_guid = dataGet.yin_guid
        bean.row_id = dataGet.row_id
        bean.question_category_id = dataGet.question_category_id
        bean.question_category = dataGet.question_category
        bean.kana_type = dataGet.kana_type
        bean.title = dataGet.title
        bean.title_img_url = dataGet.title_img_url
        bean.right_o_guid = dataGet.right_o_guid
        bean.difficult_level = dataGet.difficult_level
        bean.is_sound = dataGet.is_sound
        bean.audio_resources_url = dataGet.audio_resources_url
        bean.content = dataGet.content

        // The list is mutable only while it is being built; after assignment the caller reaches it
        // through option_data.
        val dataListBean = mutableListOf<MyQuestionBean.OptionDataBean>()
        for (i in 0 until dataGet.option_data.size) {
            val data = MyQuestionBean.OptionDataBean()
            data.id = dataGet.option_data[i].id
            data.option_guid = dataGet.option_data[i].option_guid
            data.question_guid = dataGet.option_data[i].question_guid
            data.content = dataGet.option_data[i].content
            data.sound_source = dataGet.option_data[i].sound_source
            dataListBean.add(data)
        }
        bean.option_data = dataListBean
        return bean
    }
    //普假名类型3
    fun getDataForNormalLevel3(dataGet: QuestionBean.RvBean.QuestionDataBeanX.QuestionDataBean.NORMALBean.PINGBean.`_$3Bean`): MyQuestionBean {

        // Converts a PINGBean level-3 question. is_sound and audio_resources_url are copied
        // independently, and no consistency check is made between them.
        val bean = MyQuestionBean()
        bean.question_guid = dataGet.question_guid
        bean.yin_guid = dataGet.yin_guid
        bean.row_id = dataGet.row_id
        bean.question_category_id = dataGet.question_category_id
        bean.question_category = dataGet.question_category
        bean.kana_type = dataGet.kana_type
        bean.title = dataGet.title
        bean.title_img_url = dataGet.title_img_url
        bean.right_o_guid = dataGet.right_o_guid
        bean.difficult_level = dataGet.difficult_level
        bean.is_sound = dataGet.is_sound
        bean.audio_resources_url = dataGet.audio_resources_url
        bean.content = dataGet.content

        // Options come out in the source's index order; any shuffling of choices has to happen
        // after this call.
        val dataListBean = mutableListOf<MyQuestionBean.OptionDataBean>()
        for (i in 0 until dataGet.option_data.size) {
            val data = MyQuestionBean.OptionDataBean()
            data.id = dataGet.option_data[i].id
            data.option_guid = dataGet.option_data[i].option_guid
            data.question_guid = dataGet.option_data[i].question_guid
            data.content = dataGet.option_data[i].content
            data.sound_source = dataGet.option_data[i].sound_source
            dataListBean.add(data)
        }
        bean.option_data = dataListBean
        return bean
    }
    //片假名类型4
    fun getDataForNormalLevel4Pian(dataGet: QuestionBean.RvBean.QuestionDataBeanX.QuestionDataBean.NORMALBean.PIANBean.`_$4BeanX`): MyQuestionBean {

        // Converts a PIANBean level-4 question into the shared shape.
        val bean = MyQuestionBean()
        bean.question_guid = dataGet.question_guid
        bean.yin_guid = dataGet.yin_guid
        bean.row_id = dataGet.row_id
        bean.question_category_id = dataGet.question_category_id
        bean.question_category = dataGet.question_category
        bean.kana_type = dataGet.kana_type
        bean.title = dataGet.title
        bean.title_img_url = dataGet.title_img_url
        bean.right_o_guid = dataGet.right_o_guid
        bean.difficult_level = dataGet.difficult_level
        bean.is_sound = dataGet.is_sound
        bean.audio_resources_url = dataGet.audio_resources_url
        bean.content = dataGet.content

        // Same rebuild of the option list as in the other converters; only the source type
        // differs.
        val dataListBean = mutableListOf<MyQuestionBean.OptionDataBean>()
        for (i in 0 until dataGet.option_data.size) {
            val data = MyQuestionBean.OptionDataBean()
            data.id = dataGet.option_data[i].id
            data.option_guid = dataGet.option_data[i].option_guid
            data.question_guid = dataGet.option_data[i].question_guid
            data.content = dataGet.option_data[i].content
            data.sound_source = dataGet.option_data[i].sound_source
            dataListBean.add(data)
        }
        bean.option_data = dataListBean
        return bean
    }
    //片假名类型5
    fun getDataForNormalLevel5Pian(dataGet: QuestionBean.RvBean.QuestionDataBeanX.QuestionDataBean.NORMALBean.PIANBean.`_$5BeanX`): MyQuestionBean {

        // Converts a PIANBean level-5 question into the shared shape.
        val bean = MyQuestionBean()
        bean.question_guid = dataGet.question_guid
        bean.yin_guid = dataGet.yin_guid
        bean.row_id = dataGet.row_id
        bean.question_category_id = dataGet.question_category_id
        bean.question_category = dataGet.question_category
        bean.kana_type = dataGet.kana_type
        bean.title = dataGet.title
        bean.title_img_url = dataGet.title_img_url
        bean.right_o_guid = dataGet.right_o_guid
        bean.difficult_level = dataGet.difficult_level
        bean.is_sound = dataGet.is_sound
        bean.audio_resources_url = dataGet.audio_resources_url
        bean.content = dataGet.content

        // A source with a single option gives a single-element option_data.
        val dataListBean = mutableListOf<MyQuestionBean.OptionDataBean>()
        for (i in 0 until dataGet.option_data.size) {
            val data = MyQuestionBean.OptionDataBean()
            data.id = dataGet.option_data[i].id
            data.option_guid = dataGet.option_data[i].option_guid
            data.question_guid = dataGet.option_data[i].question_guid
            data.content = dataGet.option_data[i].content
            data.sound_source = dataGet.option_data[i].sound_source
            dataListBean.add(data)
        }
        bean.option_data = dataListBean
        return bean
    }
    //片假名类型2
    fun getDataForNormalLevel2Pian(dataGet: QuestionBean.RvBean.QuestionDataBeanX.QuestionDataBean.NORMALBean.PIANBean.`_$2BeanX`): MyQuestionBean {

        // Converts a PIANBean level-2 question. title_img_url is copied as it stands, with no
        // check that it is present.
        val bean = MyQuestionBean()
        bean.question_guid = dataGet.question_guid
        bean.yin_guid = dataGet.yin_guid
        bean.row_id = dataGet.row_id
        bean.question_category_id = dataGet.question_category_id
        bean.question_category = dataGet.question_category
        bean.kana_type = dataGet.kana_type
        bean.title = dataGet.title
        bean.title_img_url = dataGet.title_img_url
        bean.right_o_guid = dataGet.right_o_guid
        bean.difficult_level = dataGet.difficult_level
        bean.is_sound = dataGet.is_sound
        bean.audio_resources_url = dataGet.audio_resources_url
        bean.content = dataGet.content

        // New option objects again, so the source and result options can be changed independently.
        val dataListBean = mutableListOf<MyQuestionBean.OptionDataBean>()
        for (i in 0 until dataGet.option_data.size) {
            val data = MyQuestionBean.OptionDataBean()
            data.id = dataGet.option_data[i].id
            data.option_guid = dataGet.option_data[i].option_guid
            data.question_guid = dataGet.option_data[i].question_guid
            data.content = dataGet.option_data[i].content
            data.sound_source = dataGet.option_data[i].sound_source
            dataListBean.add(data)
        }
        bean.option_data = dataListBean
        return bean
    }

    //片假名类型3
    fun getDataForNormalLevel3Pian(dataGet: QuestionBean.RvBean.QuestionDataBeanX.QuestionDataBean.NORMALBean.PIANBean.`_$3BeanX`): MyQuestionBean {

        // Converts a PIANBean level-3 question into the shared shape.
        val bean = MyQuestionBean()
        bean.question_guid = dataGet.question_guid
        bean.yin_guid = dataGet.yin_guid
        bean.row_id = dataGet.row_id
        bean.question_category_id = dataGet.question_category_id
        bean.question_category = dataGet.question_category
        bean.kana_type = dataGet.kana_type
        bean.title = dataGet.title
        bean.title_img_url = dataGet.title_img_url
        bean.right_o_guid = dataGet.right_o_guid
        bean.difficult_level = dataGet.difficult_level
        bean.is_sound = dataGet.is_sound
        bean.audio_resources_url = dataGet.audio_resources_url
        bean.content = dataGet.content

        // Option index i in the result corresponds to index i in the source.
        val dataListBean = mutableListOf<MyQuestionBean.OptionDataBean>()
        for (i in 0 until dataGet.option_data.size) {
            val data = MyQuestionBean.OptionDataBean()
            data.id = dataGet.option_data[i].id
            data.option_guid = dataGet.option_data[i].option_guid
            data.question_guid = dataGet.option_data[i].question_guid
            data.content = dataGet.option_data[i].content
            data.sound_source = dataGet.option_data[i].sound_source
            dataListBean.add(data)
        }
        bean.option_data = dataListBean
        return bean
    }
    //普假名类型6
    fun getDataForNormalLevel6(dataGet: QuestionBean.RvBean.QuestionDataBeanX.QuestionDataBean.NORMALBean.PINGBean.`_$6Bean`): MyQuestionBean {

        // Converts a PINGBean level-6 question; the field list is the same as for levels 1 to 5.
        val bean = MyQuestionBean()
        bean.question_guid = dataGet.question_guid
        bean.yin_guid = dataGet.yin_guid
        bean.row_id = dataGet.row_id
        bean.question_category_id = dataGet.question_category_id
        bean.question_category = dataGet.question_category
        bean.kana_type = dataGet.kana_type
        bean.title = dataGet.title
        bean.title_img_url = dataGet.title_img_url
        bean.right_o_guid = dataGet.right_o_guid
        bean.difficult_level = dataGet.difficult_level
        bean.is_sound = dataGet.is_sound
        bean.audio_resources_url = dataGet.audio_resources_url
        bean.content = dataGet.content

        // Rebuilds the options exactly as in the other normal-question converters.
        val dataListBean = mutableListOf<MyQuestionBean.OptionDataBean>()
        for (i in 0 until dataGet.option_data.size) {
            val data = MyQuestionBean.OptionDataBean()
            data.id = dataGet.option_data[i].id
            data.option_guid = dataGet.option_data[i].option_guid
            data.question_guid = dataGet.option_data[i].question_guid
            data.content = dataGet.option_data[i].content
            data.sound_source = dataGet.option_data[i].sound_source
            dataListBean.add(data)
        }
        bean.option_data = dataListBean
        return bean
    }
    //CHLX类型1
    fun getDataForCHLXLevel1(dataGet: QuestionBean.RvBean.QuestionDataBeanX.QuestionDataBean.CHLXBeanX.CHLXBean.`_$1BeanXXX`): MyQuestionBean {

        // Converts a CHLX level-1 question. No CHLX-specific field is read; the thirteen common
        // fields are all that is taken.
        val bean = MyQuestionBean()
        bean.question_guid = dataGet.question_guid
        bean.yin_guid = dataGet.yin_guid
        bean.row_id = dataGet.row_id
        bean.question_category_id = dataGet.question_category_id
        bean.question_category = dataGet.question_category
        bean.kana_type = dataGet.kana_type
        bean.title = dataGet.title
        bean.title_img_url = dataGet.title_img_url
        bean.right_o_guid = dataGet.right_o_guid
        bean.difficult_level = dataGet.difficult_level
        bean.is_sound = dataGet.is_sound
        bean.audio_resources_url = dataGet.audio_resources_url
        bean.content = dataGet.content

        // The option list is built the same way as for the normal questions, so callers can treat
        // CHLX beans the same way.
        val dataListBean = mutableListOf<MyQuestionBean.OptionDataBean>()
        for (i in 0 until dataGet.option_data.size) {
            val data = MyQuestionBean.OptionDataBean()
            data.id = dataGet.option_data[i].id
            data.option_guid = dataGet.option_data[i].option_guid
            data.question_guid = dataGet.option_data[i].question_guid
            data.content = dataGet.option_data[i].content
            data.sound_source = dataGet.option_data[i].sound_source
            dataListBean.add(data)
        }
        bean.option_data = dataListBean
        return bean
    }
    //CHLX类型2
    fun getDataForCHLXLevel2(dataGet: QuestionBean.RvBean.QuestionDataBeanX.QuestionDataBean.CHLXBeanX.CHLXBean.`_$2BeanXXX`): MyQuestionBean {

        // Converts a CHLX level-2 question; the output shape matches level 1.
        val bean = MyQuestionBean()
        bean.question_guid = dataGet.question_guid
        bean.yin_guid = dataGet.yin_guid
        bean.row_id = dataGet.row_id
        bean.question_category_id = dataGet.question_category_id
        bean.question_category = dataGet.question_category
        bean.kana_type = dataGet.kana_type
        bean.title = dataGet.title
        bean.title_img_url = dataGet.title_img_url
        bean.right_o_guid = dataGet.right_o_guid
        bean.difficult_level = dataGet.difficult_level
        bean.is_sound = dataGet.is_sound
        bean.audio_resources_url = dataGet.audio_resources_url
        bean.content = dataGet.content

        // Each source option maps to exactly one result option.
        val dataListBean = mutableListOf<MyQuestionBean.OptionDataBean>()
        for (i in 0 until dataGet.option_data.size) {
            val data = MyQuestionBean.OptionDataBean()
            data.id = dataGet.option_data[i].id
            data.option_guid = dataGet.option_data[i].option_guid
            data.question_guid = dataGet.option_data[i].question_guid
            data.content = dataGet.option_data[i].content
            data.sound_source = dataGet.option_data[i].sound_source
            dataListBean.add(data)
        }
        bean.option_data = dataListBean
        return bean
    }
    //LLK类型一
    fun getDataForLLKLevel1(dataGet: QuestionBean.RvBean.QuestionDataBeanX.QuestionDataBean.LLKBeanX.LLKBean.`_$1BeanXXXX`): MyQuestionBean {

        // Converts an LLK level-1 question. As with CHLX, only the common fields are copied.
        val bean = MyQuestionBean()
        bean.question_guid = dataGet.question_guid
        bean.yin_guid = dataGet.yin_guid
        bean.row_id = dataGet.row_id
        bean.question_category_id = dataGet.question_category_id
        bean.question_category = dataGet.question_category
        bean.kana_type = dataGet.kana_type
        bean.title = dataGet.title
        bean.title_img_url = dataGet.title_img_url
        bean.right_o_guid = dataGet.right_o_guid
        bean.difficult_level = dataGet.difficult_level
        bean.is_sound = dataGet.is_sound
        bean.audio_resources_url = dataGet.audio_resources_url
        bean.content = dataGet.content

        // The option objects are new, but their string values are assigned directly from the
        // source options.
        val dataListBean = mutableListOf<MyQuestionBean.OptionDataBean>()
        for (i in 0 until dataGet.option_data.size) {
            val data = MyQuestionBean.OptionDataBean()
            data.id = dataGet.option_data[i].id
            data.option_guid = dataGet.option_data[i].option_guid
            data.question_guid = dataGet.option_data[i].question_guid
            data.content = dataGet.option_data[i].content
            data.sound_source = dataGet.option_data[i].sound_source
            dataListBean.add(data)
        }
        bean.option_data = dataListBean
        return bean
    }

    //LLK类型二
    fun getDataForLLKLevel2(dataGet: QuestionBean.RvBean.QuestionDataBeanX.QuestionDataBean.LLKBeanX.LLKBean.`_$2BeanXXXX`): MyQuestionBean {

        // Converts an LLK level-2 question into the shared shape.
        val bean = MyQuestionBean()
        bean.question_guid = dataGet.question_guid
        bean.yin_guid = dataGet.yin_guid
        bean.row_id = dataGet.row_id
        bean.question_category_id = dataGet.question_category_id
        bean.question_category = dataGet.question_category
        bean.kana_type = dataGet.kana_type
        bean.title = dataGet.title
        bean.title_img_url = dataGet.title_img_url
        bean.right_o_guid = dataGet.right_o_guid
        bean.difficult_level = dataGet.difficult_level
        bean.is_sound = dataGet.is_sound
        bean.audio_resources_url = dataGet.audio_resources_url
        bean.content = dataGet.content

        // The order of the source options is kept, as in every converter here.
        val dataListBean = mutableListOf<MyQuestionBean.OptionDataBean>()
        for (i in 0 until dataGet.option_data.size) {
            val data = MyQuestionBean.OptionDataBean()
            data.id = dataGet.option_data[i].id
            data.option_guid = dataGet.option_data[i].option_guid
            data.question_guid = dataGet.option_data[i].question_guid
            data.content = dataGet.option_data[i].content
            data.sound_source = dataGet.option_data[i].sound_source
            dataListBean.add(data)
        }
        bean.option_data = dataListBean
        return bean
    }

    //LLK类型三
    fun getDataForLLKLevel3(dataGet: QuestionBean.RvBean.QuestionDataBeanX.QuestionDataBean.LLKBeanX.LLKBean.`_$3BeanXXX`): MyQuestionBean {

        // Converts an LLK level-3 question into the shared shape.
        val bean = MyQuestionBean()
        bean.question_guid = dataGet.question_guid
        bean.yin_guid = dataGet.yin_guid
        bean.row_id = dataGet.row_id
        bean.question_category_id = dataGet.question_category_id
        bean.question_category = dataGet.question_category
        bean.kana_type = dataGet.kana_type
        bean.title = dataGet.title
        bean.title_img_url = dataGet.title_img_url
        bean.right_o_guid = dataGet.right_o_guid
        bean.difficult_level = dataGet.difficult_level
        bean.is_sound = dataGet.is_sound
        bean.audio_resources_url = dataGet.audio_resources_url
        bean.content = dataGet.content

        // An empty source option list yields an empty, non-null option_data.
        val dataListBean = mutableListOf<MyQuestionBean.OptionDataBean>()
        for (i in 0 until dataGet.option_data.size) {
            val data = MyQuestionBean.OptionDataBean()
            data.id = dataGet.option_data[i].id
            data.option_guid = dataGet.option_data[i].option_guid
            data.question_guid = dataGet.option_data[i].question_guid
            data.content = dataGet.option_data[i].content
            data.sound_source = dataGet.option_data[i].sound_source
            dataListBean.add(data)
        }
        bean.option_data = dataListBean
        return bean
    }

    //LLK类型四
    fun getDataForLLKLevel4(dataGet: QuestionBean.RvBean.QuestionDataBeanX.QuestionDataBean.LLKBeanX.LLKBean.`_$4BeanXXX`): MyQuestionBean {

        // Converts an LLK level-4 question into the shared shape.
        val bean = MyQuestionBean()
        bean.question_guid = dataGet.question_guid
        bean.yin_guid = dataGet.yin_guid
        bean.row_id = dataGet.row_id
        bean.question_category_id = dataGet.question_category_id
        bean.question_category = dataGet.question_category
        bean.kana_type = dataGet.kana_type
        bean.title = dataGet.title
        bean.title_img_url = dataGet.title_img_url
        bean.right_o_guid = dataGet.right_o_guid
        bean.difficult_level = dataGet.difficult_level
        bean.is_sound = dataGet.is_sound
        bean.audio_resources_url = dataGet.audio_resources_url
        bean.content = dataGet.content

        // The option count is taken from the source list's size, so it is never fixed.
        val dataListBean = mutableListOf<MyQuestionBean.OptionDataBean>()
        for (i in 0 until dataGet.option_data.size) {
            val data = MyQuestionBean.OptionDataBean()
            data.id = dataGet.option_data[i].id
            data.option_guid = dataGet.option_data[i].option_guid
            data.question_guid = dataGet.option_data[i].question_guid
            data.content = dataGet.option_data[i].content
            data.sound_source = dataGet.option_data[i].sound_source
            dataListBean.add(data)
        }
        bean.option_data = dataListBean
        return bean
    }

    //普假名类型5
    fun getDataForNormalLevel5(dataGet: QuestionBean.RvBean.QuestionDataBeanX.QuestionDataBean.NORMALBean.PINGBean.`_$5Bean`): MyQuestionBean {

        // Converts a PINGBean level-5 question into the shared shape.
        val bean = MyQuestionBean()
        bean.question_guid = dataGet.question_guid
        bean.yin_guid = dataGet.yin_guid
        bean.row_id = dataGet.row_id
        bean.question_category_id = dataGet.question_category_id
        bean.question_category = dataGet.question_category
        bean.kana_type = dataGet.kana_type
        bean.title = dataGet.title
        bean.title_img_url = dataGet.title_img_url
        bean.right_o_guid = dataGet.right_o_guid
        bean.difficult_level = dataGet.difficult_level
        bean.is_sound = dataGet.is_sound
        bean.audio_resources_url = dataGet.audio_resources_url
        bean.content = dataGet.content

        // Same option rebuild as the level-1 to level-6 converters.
        val dataListBean = mutableListOf<MyQuestionBean.OptionDataBean>()
        for (i in 0 until dataGet.option_data.size) {
            val data = MyQuestionBean.OptionDataBean()
            data.id = dataGet.option_data[i].id
            data.option_guid = dataGet.option_data[i].option_guid
            data.question_guid = dataGet.option_data[i].question_guid
            data.content = dataGet.option_data[i].content
            data.sound_source = dataGet.option_data[i].sound_source
            dataListBean.add(data)
        }
        bean.option_data = dataListBean
        return bean
    }

    //处理选择题的答案转换
    fun handleRightAnswer(data: MyQuestionBean): String {
        // The answer is built up by concatenation, so a bean with no right guids, or none that
        // match, returns an empty string.
        var answer = ""
        // Any exception in the loops, such as the String cast below failing, is caught and
        // discarded, so the loop never propagates an error. The method then returns whatever text
        // had been appended before the failure.
        try {
            // The outer loop follows right_o_guid order, so the pieces of the answer come in that
            // order, not in option order. For example, right_o_guid ["b","a"] with options a→"x"
            // and b→"y" gives "yx".
            for (i in 0 until data.right_o_guid.size) {
                // Every option is scanned for each right guid. If two options share the matching
                // option_guid, both contents are appended.
                for (j in 0 until data.option_data.size) {
                    // Each element is cast to String before the == comparison, which compares by
                    // content. An element of another type makes the cast throw and ends the scan.
                    if (data.right_o_guid[i] as String == data.option_data[j].option_guid)
                        answer += data.option_data[j].content
                }
            }
        } catch (e: Exception) {

        }
        // Writes the final answer to the debug log before returning it.
        Log.d("dajdksjad",answer)
        return answer
    }

    //添加复习题数据
    fun addReviewQuestion(data: List<QuestionBean.RvBean.ReviewQuestionDataBean>): List<MyQuestionBean> {
        // Maps each review entry to its own MyQuestionBean and keeps the input order; an empty
        // input gives an empty list.
        val dataS = mutableListOf<MyQuestionBean>()
        // Position i in the result always corresponds to position i in the input.
        for (i in 0 until data.size) {
            //数据类
            val bean = MyQuestionBean()
            // Copies the same thirteen fields as the single-question converters, so review beans
            // look the same to callers as normal ones.
            bean.question_guid = data[i].question_guid
            bean.yin_guid = data[i].yin_guid
            bean.row_id = data[i].row_id
            bean.question_category_id = data[i].question_category_id
            bean.question_category = data[i].question_category
            bean.kana_type = data[i].kana_type
            bean.title = data[i].title
            bean.title_img_url = data[i].title_img_url
            bean.right_o_guid = data[i].right_o_guid
            bean.difficult_level = data[i].difficult_level
            bean.is_sound = data[i].is_sound
            bean.audio_resources_url = data[i].audio_resources_url
            bean.content = data[i].content

            // The inner loop uses j so that i still indexes the outer entry. The option variable
            // is named data1 because data is the parameter, and data[i] must keep referring to the
            // input list.
            val dataListBean = mutableListOf<MyQuestionBean.OptionDataBean>()
            for (j in 0 until data[i].option_data.size) {
                val data1 = MyQuestionBean.OptionDataBean()
                data1.id = data[i].option_data[j].id
                data1.option_guid = data[i].option_data[j].option_guid
                data1.question_guid = data[i].option_data[j].question_guid
                data1.content = data[i].option_data[j].content
                data1.sound_source = data[i].option_data[j].sound_source
                dataListBean.add(data1)
            }

            bean.option_data = dataListBean
            // The bean is added only after option_data is set, so every returned bean already has
            // its options.
            dataS.add(bean)
        }
        return dataS
    }

    //添加错题的数据
    fun addErrorQuestion1(data: List<QuestionBean.RvBean.ErrorQuestionDataBean>): List<MyQuestionBean> {
        // Same mapping as addReviewQuestion, but for error entries: one bean per entry, in input
        // order.
        val dataS = mutableListOf<MyQuestionBean>()
        // Input size decides output size; nothing is skipped or merged.
        for (i in 0 until data.size) {
            //数据类
            val bean = MyQuestionBean()
            bean.question_guid = data[i].question_guid
            bean.yin_guid = data[i].yin_guid
            bean.row_id = data[i].row_id
            bean.question_category_id = data[i].question_category_id
            bean.question_category = data[i].question_category
            bean.kana_type = data[i].kana_type
            bean.title = data[i].title
            bean.title_img_url = data[i].title_img_url
            bean.right_o_guid = data[i].right_o_guid
            bean.difficult_level = data[i].difficult_level
            bean.is_sound = data[i].is_sound
            bean.audio_resources_url = data[i].audio_resources_url
            bean.content = data[i].content

            // Each error question's options become new OptionDataBean objects, copied field by
            // field.
            val dataListBean = mutableListOf<MyQuestionBean.OptionDataBean>()
            for (j in 0 until data[i].option_data.size) {
                val data1 = MyQuestionBean.OptionDataBean()
                data1.id = data[i].option_data[j].id
                data1.option_guid = data[i].option_data[j].option_guid
                data1.question_guid = data[i].option_data[j].question_guid
                data1.content = data[i].option_data[j].content
                data1.sound_source = data[i].option_data[j].sound_source
                dataListBean.add(data1)
            }

            // option_data is attached before the bean joins the result list.
            bean.option_data = dataListBean
            dataS.add(bean)
        }
        // Returns a new list; the input list is only read.
        return dataS
    }


    fun getDataForXXLLevel1(dataGet: List<QuestionBean.RvBean.YinDataBean>): MyQuestionBean {

        // Builds one matching question from YinDataBean entries rather than from a question bean,
        // so there are no source fields to copy.
        val bean = MyQuestionBean()
        // The string "-1" fills each field that has no source here; it recurs in every XXL builder
        // and on each of its options.
        bean.question_guid = "-1"
        bean.yin_guid = "-1"
        bean.row_id = "-1"
        bean.question_category_id = "-1"
        // question_category "XXL" is the only field that sets these synthetic beans apart from
        // converted questions. bean.content is never assigned, so it keeps the MyQuestionBean
        // default.
        bean.question_category = "XXL"
        bean.kana_type = "-1"
        // The title is fixed prompt text, not taken from the input.
        bean.title = "匹配罗马音和对应的平假名"
        bean.title_img_url = "-1"
        // There is no list of correct guids. Each option already holds a correct pair, and
        // handleRightAnswer is not what reads these beans.
        bean.right_o_guid = null
        // difficult_level is fixed at "1" in every XXL builder.
        bean.difficult_level = "1"
        bean.is_sound = "-1"
        bean.audio_resources_url = "-1"

        val dataListBean = mutableListOf<MyQuestionBean.OptionDataBean>()
        // `0..2` is inclusive, so exactly three entries are read, at indices 0, 1 and 2. A list
        // shorter than three throws IndexOutOfBoundsException, and entries after the third are
        // ignored.
        for (i in 0..2) {
            val data = MyQuestionBean.OptionDataBean()
            data.id = "-1"
            // option_guid takes the entry's yin_guid, tying each option to one YinDataBean entry.
            data.option_guid = dataGet[i].yin_guid
            // question_guid is reused to hold luoma, while content holds ping_kana. Both come from
            // the same entry, so each option is a matching pair.
            data.question_guid = dataGet[i].luoma
            data.content = dataGet[i].ping_kana
            data.sound_source = "-1"
            dataListBean.add(data)
        }
        bean.option_data = dataListBean
        return bean
    }

    fun getDataForXXLLevel3(dataGet: List<QuestionBean.RvBean.YinDataBean>): MyQuestionBean {

        // Same as getDataForXXLLevel1, including the title and the three-entry limit; only the
        // kana placed in content differs.
        val bean = MyQuestionBean()
        bean.question_guid = "-1"
        bean.yin_guid = "-1"
        bean.row_id = "-1"
        bean.question_category_id = "-1"
        bean.question_category = "XXL"
        bean.kana_type = "-1"
        bean.title = "匹配罗马音和对应的平假名"
        bean.title_img_url = "-1"
        bean.right_o_guid = null
        bean.difficult_level = "1"
        bean.is_sound = "-1"
        bean.audio_resources_url = "-1"

        val dataListBean = mutableListOf<MyQuestionBean.OptionDataBean>()
        // Again exactly three entries are read, so the input needs at least three.
        for (i in 0..2) {
            val data = MyQuestionBean.OptionDataBean()
            data.id = "-1"
            data.option_guid = dataGet[i].yin_guid
            data.question_guid = dataGet[i].luoma
            // content takes pian_kana here instead of ping_kana.
            data.content = dataGet[i].pian_kana
            data.sound_source = "-1"
            dataListBean.add(data)
        }
        bean.option_data = dataListBean
        return bean
    }

    fun getDataForXXLLevel3ToFive(dataGet: List<QuestionBean.RvBean.YinDataBean>): MyQuestionBean {

        // Like getDataForXXLLevel1, but it uses the whole input and a different prompt text.
        val bean = MyQuestionBean()
        bean.question_guid = "-1"
        bean.yin_guid = "-1"
        bean.row_id = "-1"
        bean.question_category_id = "-1"
        bean.question_category = "XXL"
        bean.kana_type = "-1"
        bean.title = "将罗马音和平假名进行匹配"
        bean.title_img_url = "-1"
        bean.right_o_guid = null
        bean.difficult_level = "1"
        bean.is_sound = "-1"
        bean.audio_resources_url = "-1"

        val dataListBean = mutableListOf<MyQuestionBean.OptionDataBean>()
        // Iterates the full list, so five entries give five options and an empty list gives none.
        for (i in 0 until dataGet.size) {
            val data = MyQuestionBean.OptionDataBean()
            data.id = "-1"
            data.option_guid = dataGet[i].yin_guid
            data.question_guid = dataGet[i].luoma
            data.content = dataGet[i].ping_kana
            data.sound_source = "-1"
            dataListBean.add(data)
        }
        bean.option_data = dataListBean
        return bean
    }

    fun getDataForXXLLevel4ToFive(dataGet: List<QuestionBean.RvBean.YinDataBean>): MyQuestionBean {

        // Whole-list builder pairing luoma with pian_kana under a different prompt text.
        val bean = MyQuestionBean()
        bean.question_guid = "-1"
        bean.yin_guid = "-1"
        bean.row_id = "-1"
        bean.question_category_id = "-1"
        bean.question_category = "XXL"
        bean.kana_type = "-1"
        bean.title = "将罗马音和片假名进行匹配"
        bean.title_img_url = "-1"
        bean.right_o_guid = null
        bean.difficult_level = "1"
        bean.is_sound = "-1"
        bean.audio_resources_url = "-1"

        val dataListBean = mutableListOf<MyQuestionBean.OptionDataBean>()
        // The option count follows the input size, with no upper or lower bound.
        for (i in 0 until dataGet.size) {
            val data = MyQuestionBean.OptionDataBean()
            data.id = "-1"
            data.option_guid = dataGet[i].yin_guid
            data.question_guid = dataGet[i].luoma
            // content takes pian_kana while question_guid holds luoma from the same entry.
            data.content = dataGet[i].pian_kana
            data.sound_source = "-1"
            dataListBean.add(data)
        }
        bean.option_data = dataListBean
        return bean
    }

    fun getDataForXXLLevel5ToFive(dataGet: List<QuestionBean.RvBean.YinDataBean>): MyQuestionBean {

        // Pairs ping_kana with pian_kana instead of luoma with a kana, and reads only the first
        // three entries.
        val bean = MyQuestionBean()
        bean.question_guid = "-1"
        bean.yin_guid = "-1"
        bean.row_id = "-1"
        bean.question_category_id = "-1"
        bean.question_category = "XXL"
        bean.kana_type = "-1"
        bean.title = "匹配片假名和对应的平假名"
        bean.title_img_url = "-1"
        bean.right_o_guid = null
        bean.difficult_level = "1"
        bean.is_sound = "-1"
        bean.audio_resources_url = "-1"

        val dataListBean = mutableListOf<MyQuestionBean.OptionDataBean>()
        // Inclusive range: indices 0, 1 and 2 only; fewer than three entries throws.
        for (i in 0..2) {
            val data = MyQuestionBean.OptionDataBean()
            data.id = "-1"
            data.option_guid = dataGet[i].yin_guid
            // question_guid holds ping_kana here, so the left side of each pair is kana rather
            // than luoma.
            data.question_guid = dataGet[i].ping_kana
            data.content = dataGet[i].pian_kana
            data.sound_source = "-1"
            dataListBean.add(data)
        }
        bean.option_data = dataListBean
        return bean
    }

    fun getDataForXXLLevel6ToFive(dataGet: List<QuestionBean.RvBean.YinDataBean>): MyQuestionBean {

        // Same ping_kana–pian_kana pairing and title as getDataForXXLLevel5ToFive, but for the
        // whole list.
        val bean = MyQuestionBean()
        bean.question_guid = "-1"
        bean.yin_guid = "-1"
        bean.row_id = "-1"
        bean.question_category_id = "-1"
        bean.question_category = "XXL"
        bean.kana_type = "-1"
        bean.title = "匹配片假名和对应的平假名"
        bean.title_img_url = "-1"
        bean.right_o_guid = null
        bean.difficult_level = "1"
        bean.is_sound = "-1"
        bean.audio_resources_url = "-1"

        val dataListBean = mutableListOf<MyQuestionBean.OptionDataBean>()
        // Every entry becomes an option, so the number of pairs equals the input size.
        for (i in 0 until dataGet.size) {
            val data = MyQuestionBean.OptionDataBean()
            data.id = "-1"
            data.option_guid = dataGet[i].yin_guid
            data.question_guid = dataGet[i].ping_kana
            data.content = dataGet[i].pian_kana
            data.sound_source = "-1"
            dataListBean.add(data)
        }
        bean.option_data = dataListBean
        return bean
    }

    fun getDataForXXLLevel7ToFive(dataGet: List<QuestionBean.RvBean.YinDataBean>): MyQuestionBean {

        // Produces the same fields, title and pairing as getDataForXXLLevel3ToFive; for the same
        // input the two give equal content.
        val bean = MyQuestionBean()
        bean.question_guid = "-1"
        bean.yin_guid = "-1"
        bean.row_id = "-1"
        bean.question_category_id = "-1"
        bean.question_category = "XXL"
        bean.kana_type = "-1"
        bean.title = "将罗马音和平假名进行匹配"
        bean.title_img_url = "-1"
        bean.right_o_guid = null
        bean.difficult_level = "1"
        bean.is_sound = "-1"
        bean.audio_resources_url = "-1"

        val dataListBean = mutableListOf<MyQuestionBean.OptionDataBean>()
        // Whole-list loop; each entry gives one luoma–ping_kana option.
        for (i in 0 until dataGet.size) {
            val data = MyQuestionBean.OptionDataBean()
            data.id = "-1"
            data.option_guid = dataGet[i].yin_guid
            data.question_guid = dataGet[i].luoma
            data.content = dataGet[i].ping_kana
            data.sound_source = "-1"
            dataListBean.add(data)
        }
        bean.option_data = dataListBean
        return bean
    }

    fun getDataForXXLLevel8ToFive(dataGet: List<QuestionBean.RvBean.YinDataBean>): MyQuestionBean {

        // Whole-list builder pairing luoma with pian_kana, as getDataForXXLLevel4ToFive does, but
        // with its own prompt text.
        val bean = MyQuestionBean()
        bean.question_guid = "-1"
        bean.yin_guid = "-1"
        bean.row_id = "-1"
        bean.question_category_id = "-1"
        bean.question_category = "XXL"
        bean.kana_type = "-1"
        bean.title = "匹配片假名和对应的片假名"
        bean.title_img_url = "-1"
        bean.right_o_guid = null
        bean.difficult_level = "1"
        bean.is_sound = "-1"
        bean.audio_resources_url = "-1"

        val dataListBean = mutableListOf<MyQuestionBean.OptionDataBean>()
        // One option per entry, in input order.
        for (i in 0 until dataGet.size) {
            val data = MyQuestionBean.OptionDataBean()
            data.id = "-1"
            data.option_guid = dataGet[i].yin_guid
            data.question_guid = dataGet[i].luoma
            // content takes pian_kana; question_guid above holds luoma from the same entry.
            data.content = dataGet[i].pian_kana
            data.sound_source = "-1"
            dataListBean.add(data)
        }
        bean.option_data = dataListBean
        return bean
    }

    //处理音符数据
    fun addYinData(dataGet: List<QuestionBean.RvBean.YinDataBean>): List<YinDataBean> {
        // Copies nested YinDataBean entries into the model YinDataBean type, one result per entry,
        // in input order.
        val dataS = mutableListOf<YinDataBean>()
        // An empty input gives an empty result list.
        for (i in 0 until dataGet.size) {
            val data = YinDataBean()
            // Five fields are copied per entry: yin_guid, pian_kana, ping_kana, luoma and
            // kana_sound_source.
            data.yin_guid = dataGet[i].yin_guid
            data.pian_kana = dataGet[i].pian_kana
            data.ping_kana = dataGet[i].ping_kana
            data.luoma = dataGet[i].luoma
            data.kana_sound_source = dataGet[i].kana_sound_source
            dataS.add(data)
        }
        // Returns a new list of new objects; the input entries are only read.
        return dataS
    }
}
