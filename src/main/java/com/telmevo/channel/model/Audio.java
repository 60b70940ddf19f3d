/*
 * Holds one audio item as nullable boxed fields that map one to one onto the AUDIO table columns
 * in AudioDao. ModelUtils.fillAudio fills it from JSON. AudioDao builds it from a cursor row
 * through the full constructor, whose parameter order follows the column order.
 */
package com.telmevo.channel.model;

public class Audio{
    /**
     * Stays null until it is set. An insert then binds NULL, SQLite assigns the row id, and
     * AudioDao.updateKeyAfterInsert writes that id back.
     */
    private Long id;
    private String name;
    private String intro;
    private String cover;
    private Integer ver;
    private String audio;
    private Integer duration;
    private String lyric;
    /**
     * Only the full constructor assigns this field, so an Audio made with the no-argument
     * constructor keeps it null.
     */
    private Long pressId;
    private Long authorId;

    public Audio() {}

    public Audio(Long id, String name, String intro, String cover, Integer ver, String audio, Integer duration, String lyric, Long pressId, Long authorId) {
        this.id = id;
        this.name = name;
        this.intro = intro;
        this.cover = cover;
        this.ver = ver;
        this.audio = audio;
        this.duration = duration;
        this.lyric = lyric;
        this.pressId = pressId;
        this.authorId = authorId;
    }

    public Long getId() {
        return id;
    }

    public void setVer(Integer ver) {
        this.ver = ver;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setAuthorId(Long authorId) {
        this.authorId = authorId;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getIntro() {
        return intro;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover() {
        return cover;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public Integer getVer() {
        return ver;
    }

    public void setLyric(String lyric) {
        this.lyric = lyric;
    }

    public String getAudio() {
        return audio;
    }

    public Integer getDuration() {
        return duration;
    }

    public String getLyric() {
        return lyric;
    }

    public Long getPressId() {
        return pressId;
    }

    public Long getAuthorId() {
        return authorId;
    }

}
