package com.valterio.watchmoviesfree.ovguide.Structures;

import java.util.ArrayList;

/**
 * What the video details call returns: the stream to play and its ads. jw_player_ad_tag is
 * never null, because the players encode it.
 */
public class Ads {

	public int n_ads;
	public String streamFormat;
	public String videoUrl;
	public String adsEmbedType;
	public String adsEmbedCode;
	public String segment_url;
	public String mobile_link_node;
	public String jw_player_ad_tag = "";
	public String rhythm_guid;
	public String rhythm_name;
	public String rhythm_appID;
	public String adServerUrl;
	public String adDomailID;
	public ArrayList<CuePoints> cuePointsArrayList;
	public boolean isToPlay3GPPinRhythmSDk;
	public boolean isYuME;
}
