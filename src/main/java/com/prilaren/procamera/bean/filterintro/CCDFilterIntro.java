package com.prilaren.procamera.bean.filterintro;

/**
 * Intro of a CCD filter (config/filter_intro_ccd.json).
 */
public class CCDFilterIntro extends FilterIntro {
}
