/*
 * Lists the four kinds of media that the metadata probe distinguishes.
 */
package app.media.metadata;

public enum MediaType2 {
  STATIC_IMAGE, GIF, VIDEO, AUDIO
}
