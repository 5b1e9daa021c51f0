/*
 * Looks up resource ids and values by name and type through Resources.getIdentifier in the calling
 * app's package. Every public method first calls init with the given Context, which overwrites the
 * shared static package name and Resources, so the most recent Context decides where lookups go.
 * An unknown name yields id 0 from getIdentifier. The value getters pass that 0 on to Resources,
 * and only getString absorbs the resulting exception.
 */
package com.cyvonor.pelmenex.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;

public class ResUtil {

	private static String pkgName;

	private static Resources resources;

	/**
	 * Must run before resources or pkgName are read; every other method calls it itself, so
	 * callers need not.
	 */
	public static void init(Context context) {
		pkgName = context.getPackageName();
		resources = context.getResources();
	}

	public static int getLayoutID(Context context, String layoutName) {
		init(context);
		return resources.getIdentifier(layoutName, "layout", pkgName);
	}

	public static int getWidgetID(Context context, String widgetName) {
		init(context);
		return resources.getIdentifier(widgetName, "id", pkgName);
	}

	public static int getAnimID(Context context, String animName) {
		init(context);
		return resources.getIdentifier(animName, "anim", pkgName);
	}

	public static int getXmlID(Context context, String xmlName) {
		init(context);
		return resources.getIdentifier(xmlName, "xml", pkgName);
	}

	public static XmlResourceParser getXml(Context context, String xmlName) {
		init(context);
		int xmlId = getXmlID(context, xmlName);
		return resources.getXml(xmlId);
	}

	/**
	 * 获取raw id
	 */
	public static int getRawID(Context context, String rawName) {
		init(context);
		return resources.getIdentifier(rawName, "raw", pkgName);
	}

	public static int getDrawableID(Context context, String drawName) {
		init(context);
		return resources.getIdentifier(drawName, "drawable", pkgName);
	}

	public static Drawable getDrawable(Context context, String drawName) {
		init(context);
		int drawId = getDrawableID(context, drawName);
		// A name with no drawable gives id 0 here, which Resources.getDrawable rejects with
		// Resources.NotFoundException.
		return resources.getDrawable(drawId);
	}

	public static int getAttrID(Context context, String attrName) {
		init(context);
		return resources.getIdentifier(attrName, "attr", pkgName);
	}

	public static int getDimenID(Context context, String dimenName) {
		init(context);
		return resources.getIdentifier(dimenName, "dimen", pkgName);
	}

	public static int getColorID(Context context, String colorName) {
		init(context);
		return resources.getIdentifier(colorName, "color", pkgName);
	}

	public static int getColor(Context context, String colorName) {
		init(context);
		return resources.getColor(getColorID(context, colorName));
	}

	public static int getStyleID(Context context, String styleName) {
		init(context);
		return resources.getIdentifier(styleName, "style", pkgName);
	}

	public static int getStringID(Context context, String strName) {
		init(context);
		return resources.getIdentifier(strName, "string", pkgName);
	}

	public static String getString(Context context, String strName) {
		// Starts as "" so that any failure in the lookup, such as an unknown name resolving to id
		// 0, returns an empty string instead of throwing.
		String str = "";
		try {
			init(context);
			int strId = getStringID(context, strName);
			str = resources.getString(strId);
		} catch (Exception e) {
			// missing resource: fall back to the empty string
		}
		return str;
	}

	public static int[] getIntArray(Context context, String strName) {
		init(context);
		// The name must refer to an integer array, because getIdentifier searches type "array" in
		// pkgName.
		return resources.getIntArray(resources.getIdentifier(strName, "array",
				pkgName));
	}

    public static int getInteger(Context context, String strName) {
        init(context);
        return resources.getInteger(resources.getIdentifier(strName, "integer",
                pkgName));
    }


    public static int getArrayId(Context context, String arrayName) {
        init(context);
        // Reads Resources from the context directly instead of the static field; after init both
        // refer to this context's Resources.
        return context.getResources().getIdentifier(arrayName, "array", pkgName);
    }
}
