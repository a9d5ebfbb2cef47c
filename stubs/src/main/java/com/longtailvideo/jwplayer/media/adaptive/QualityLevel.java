// Stand-in for the JW Player SDK's QualityLevel: a stream quality in the player's callbacks. This
// plain player offers none, so nothing makes one.
package com.longtailvideo.jwplayer.media.adaptive;

public class QualityLevel {
}
