/*
 * Parses a JSON array of named layout entries into Position objects keyed by entry name. A
 * "canvas" entry carries only a scale and a background color. Every other entry gets x, y, width
 * and height, scaled by the screen size or by a default scale, plus an index and optional text
 * styling. The result is a one-entry map under a fixed key, or null if any parse step throws.
 */
package com.cybevik.ads.mobileads;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FluteAdPosition {
	private String id;
	private String name;
	private Map<String, Position> positions;
	
	public static Map<String, FluteAdPosition> getFsAdPosition(String msg, int deviceWidth, 
			int deviceHeight, int defaultScale, float scaleFactor){
		Map<String, FluteAdPosition> maps = new HashMap<String, FluteAdPosition>();
		try {
			JSONArray jsonArray = new JSONArray(msg);	
			// A single holder collects every entry; its id and name are never set here.
			FluteAdPosition info = new FluteAdPosition();
			
			Position position = null;
			JSONObject json = null;
			if(jsonArray != null){
				Map<String, Position> posts = new HashMap<String, Position>();
				for(int i=0; i<jsonArray.length(); i++){
					// Position is an inner class, so each instance needs the enclosing holder.
					position = info.new Position();
					json = jsonArray.getJSONObject(i);
					// getString throws when "name" is missing, which turns the whole result into
					// null.
					String name = json.getString("name");
					position.name = name;
					if(name != null && "canvas".equals(name)){				
						position.scale = json.getDouble("scale");
						position.bgcolor = json.getString("bgcolor");				
					}else{
						//如果获得屏幕尺寸，那么根据屏幕尺寸给位置
						if(deviceWidth > 0 && deviceHeight >0){
							// Landscape or square screens scale all four values by the height. For
							// example, w=0.5 on 1280x720 with scaleFactor 1 gives a width of 360.
							// The y and h values also get an extra factor of 1.2.
							if(deviceHeight <= deviceWidth){
								position.x = json.getDouble("x") * deviceHeight * scaleFactor;
								position.y = json.getDouble("y") * deviceHeight * scaleFactor * 1.2;
								position.width = json.getDouble("w") * deviceHeight * scaleFactor;
								position.heigth = json.getDouble("h") * deviceHeight * scaleFactor * 1.2;
							}else{
								// Portrait screens scale horizontal values by the width and
								// vertical values by the height.
								position.x = json.getDouble("x")*deviceWidth * scaleFactor;
								position.y = json.getDouble("y")*deviceHeight * scaleFactor * 1.2;
								position.width = json.getDouble("w")*deviceWidth * scaleFactor;
								position.heigth = json.getDouble("h")*deviceHeight * scaleFactor * 1.2;						
							}
							
						}else{
							//否则使用默认比例
							position.x = json.getDouble("x") * defaultScale;
							position.y = json.getDouble("y") * defaultScale;
							position.width = json.getDouble("w") * defaultScale;
							position.heigth = json.getDouble("h") * defaultScale;
						}
						// "index" is required, so a missing index aborts the parse.
						position.index = json.getInt("index");
						if (json.has("textSize")) {
							position.textSize = json.getInt("textSize");
						}
						if (json.has("color")) {
							position.color = json.getString("color");
						}
						// The JSON key "bgColor" is stored in the lowercase bgcolor field.
						if (json.has("bgColor")) {
							position.bgcolor = json.getString("bgColor");
						}			
					}
					
					// If two entries share a name, the later one replaces the earlier.
					posts.put(name, position);
				}
				info.setPositions(posts);
			}
			
			maps.put("audience-network",info);
		} catch (Exception e) {
			e.printStackTrace();
			// Callers must handle null, which signals malformed input.
			maps = null;
		}
		return maps;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Map<String, Position> getPositions() {
		return positions;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPositions(Map<String, Position> positions) {
		this.positions = positions;
	}

	/**
	 * Canvas entries leave the coordinates, index and text fields at their defaults of 0 or null.
	 */
	public class Position{
		public double x;
		public double y;
		public double width;
		public double heigth;
		public String name;
		public double scale;
		public int textSize;
		public String color;
		public int index;
		public String bgcolor;		
		public String bgColor;
	}
}
