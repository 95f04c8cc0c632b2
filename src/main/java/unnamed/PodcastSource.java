/*
 * Kinds of podcast source; App.detectSource returns only INVALID, ESLPOD or ENGLISH_CAFE.
 */
package unnamed;

enum PodcastSource
{
  INVALID, ALL, ESLPOD, ENGLISH_CAFE
}
