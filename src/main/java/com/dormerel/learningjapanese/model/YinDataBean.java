/*
 * Holds five String fields with plain accessors and is marked Serializable. Because every field is
 * a String, instances can go through Java serialization without extra handling.
 */
package com.dormerel.learningjapanese.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding, removing
 * or retyping a field changes it, and streams written before that change no longer deserialize.
 */
public class YinDataBean implements Serializable {

    private String ping_kana;
    private String yin_guid;
    private String kana_sound_source;
    private String pian_kana;
    private String luoma;

    public String getPing_kana() {
        return ping_kana;
    }

    public void setPing_kana(String ping_kana) {
        this.ping_kana = ping_kana;
    }

    public String getYin_guid() {
        return yin_guid;
    }

    public void setYin_guid(String yin_guid) {
        this.yin_guid = yin_guid;
    }

    public String getPian_kana() {
        return pian_kana;
    }

    public void setPian_kana(String pian_kana) {
        this.pian_kana = pian_kana;
    }

    public String getLuoma() {
        return luoma;
    }

    public void setLuoma(String luoma) {
        this.luoma = luoma;
    }

    public String getKana_sound_source() {
        return kana_sound_source;
    }

    public void setKana_sound_source(String kana_sound_source) {
        this.kana_sound_source = kana_sound_source;
    }
}
