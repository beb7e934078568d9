package com.dormerel.learningjapanese.ui.fragment

import android.content.Intent
import android.os.Handler
import android.os.Message

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.adapter.RecyclerFiftyToneAdapter
import com.dormerel.learningjapanese.adapter.RecyclerFiftyToneLeftAdapter
import com.dormerel.learningjapanese.adapter.RecyclerFiftyToneTopAdapter
import com.dormerel.learningjapanese.base.BaseKtFragment
import com.dormerel.learningjapanese.ui.activity.study.FiftyToneDetailActivity

import java.lang.ref.WeakReference

/**
 * 五十音图: the qingyin (清音) table, five cells per row, with the column and row headers beside it.
 * A tap on a kana opens its study page (sound, strokes, video, examples).
 */
class FiftyFragment : BaseKtFragment() {

    /**
     * Row by row, five columns each (あ段 to お段). "" marks a place the row has no kana, so every
     * row keeps five cells and the columns stay under their headers. The three arrays are read at
     * the same index.
     */
    private val qingyinping = arrayOf(
        "あ", "い", "う", "え", "お",
        "か", "き", "く", "け", "こ",
        "さ", "し", "す", "せ", "そ",
        "た", "ち", "つ", "て", "と",
        "な", "に", "ぬ", "ね", "の",
        "は", "ひ", "ふ", "へ", "ほ",
        "ま", "み", "む", "め", "も",
        "や", "", "ゆ", "", "よ",
        "ら", "り", "る", "れ", "ろ",
        "わ", "", "", "", "を",
        "ん", "", "", "", ""
    )
    private val qingyinpian = arrayOf(
        "ア", "イ", "ウ", "エ", "オ",
        "カ", "キ", "ク", "ケ", "コ",
        "サ", "シ", "ス", "セ", "ソ",
        "タ", "チ", "ツ", "テ", "ト",
        "ナ", "ニ", "ヌ", "ネ", "ノ",
        "ハ", "ヒ", "フ", "ヘ", "ホ",
        "マ", "ミ", "ム", "メ", "モ",
        "ヤ", "", "ユ", "", "ヨ",
        "ラ", "リ", "ル", "レ", "ロ",
        "ワ", "", "", "", "ヲ",
        "ン", "", "", "", ""
    )
    private val tone = arrayOf(
        "a", "i", "u", "e", "o",
        "ka", "ki", "ku", "ke", "ko",
        "sa", "shi", "su", "se", "so",
        "ta", "chi", "tsu", "te", "to",
        "na", "ni", "nu", "ne", "no",
        "ha", "hi", "fu", "he", "ho",
        "ma", "mi", "mu", "me", "mo",
        "ya", "", "yu", "", "yo",
        "ra", "ri", "ru", "re", "ro",
        "wa", "", "", "", "wo",
        "n", "", "", "", ""
    )
    private val topTexts = arrayOf("あ段", "い段", "う段", "え段", "お段")
    private val leftTexts = arrayOf("あ行", "か行", "さ行", "た行", "な行", "は行", "ま行", "や行", "ら行", "わ行", "ん")

    private lateinit var handler: ToneClickHandler

    override fun setLayout(): Int {
        return R.layout.fragment_fifty
    }

    override fun initView() {
        handler = ToneClickHandler(this)
        val rvTop = requireView().findViewById<RecyclerView>(R.id.rv_fifty_top)
        rvTop.layoutManager = GridLayoutManager(context, 5)
        rvTop.adapter = RecyclerFiftyToneTopAdapter(topTexts)
        val rvLeft = requireView().findViewById<RecyclerView>(R.id.rv_fifty_left)
        rvLeft.layoutManager = LinearLayoutManager(context)
        rvLeft.adapter = RecyclerFiftyToneLeftAdapter(leftTexts)
    }

    override fun initData() {
        val rvTone = requireView().findViewById<RecyclerView>(R.id.rv_fifty_tone)
        rvTone.layoutManager = GridLayoutManager(context, 5)
        rvTone.adapter = RecyclerFiftyToneAdapter(requireActivity(), qingyinping, qingyinpian, tone, handler, 0)
    }

    /**
     * Opens the study page of the kana at position. The row is position / 5, and the server names
     * rows "1", "2", ... in table order; ん, on a line of its own here, is the server's third kana
     * of わ行 (row "10"). fromWhich is the kana's place among the row's kana, so the empty places
     * before it are not counted (ゆ is 1 in や行, ん 2 in わ行). An empty place opens nothing.
     */
    private fun toDetail(position: Int) {
        if (qingyinping[position].isEmpty()) {
            return
        }
        val row = minOf(position / 5, 9)
        var fromWhich = 0
        for (i in row * 5 until position) {
            if (qingyinping[i].isNotEmpty()) {
                fromWhich++
            }
        }
        val intent = Intent(requireActivity(), FiftyToneDetailActivity::class.java)
        intent.putExtra("fromWhich", fromWhich)
        intent.putExtra("row_id", (row + 1).toString())
        startActivity(intent)
    }

    /**
     * Receives the tapped cell from RecyclerFiftyToneAdapter: msg.what is its position. "from" names
     * the table; this page has only the qingyin table, 0.
     */
    class ToneClickHandler(fragment: FiftyFragment) : Handler() {
        private val fragmentWeakReference: WeakReference<FiftyFragment> = WeakReference(fragment)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val fragment = fragmentWeakReference.get()
            if (fragment != null && fragment.isAdded) {
                fragment.toDetail(msg.what)
            }
        }
    }
}
