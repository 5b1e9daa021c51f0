/*
 * Resolves app resources by name rather than by generated id, searching only the calling app's own
 * package through Resources.getIdentifier. Each lookup first calls init with the given context,
 * which refreshes two static fields shared by every method. Id getters return 0 for an unknown
 * name. The getters that also load a value pass that 0 on to Resources, which throws
 * Resources.NotFoundException. getString is the exception: it falls back to an empty string.
 */
package com.cyvonor.pelmenex.exp.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;

public class ResUtil
{
	private static String pkgName;
	private static Resources resources;
	/**
	 * Overwrites the cached package name and Resources; since every method calls this first, the
	 * most recent context decides all later lookups.
	 */
	public static void init(Context ctx)
	{
		pkgName = ctx.getPackageName();
		resources = ctx.getResources();
	}

	public static int getLayoutID(Context ctx,String layoutName)
	{
		init(ctx);
		// getIdentifier matches only by name and type within pkgName and returns 0 when nothing
		// matches.
		return resources.getIdentifier(layoutName, "layout", pkgName);
	}

	public static int getWidgetID(Context ctx,String widgetName)
	{
		init(ctx);
		return resources.getIdentifier(widgetName, "id", pkgName);
	}

	public static int getAnimID(Context ctx,String animName)
	{
		init(ctx);
		return resources.getIdentifier(animName, "anim",pkgName);
	}

	public static int getXmlID(Context ctx,String xmlName)
	{
		init(ctx);
		return resources.getIdentifier(xmlName, "xml",pkgName);
	}

	public static XmlResourceParser getXml(Context ctx,String xmlName)
	{
		init(ctx);
		// An unknown name yields id 0 here, and resources.getXml(0) then throws
		// Resources.NotFoundException.
		int id = getXmlID(ctx,xmlName);
		return resources.getXml(id);
	}

	public static int getRawID(Context ctx,String rawName)
	{
		init(ctx);
		return resources.getIdentifier(rawName, "raw",pkgName);
	}

	public static int getDrawableID(Context ctx,String drawName)
	{
		init(ctx);
		return resources.getIdentifier(drawName, "drawable",pkgName);
	}

	public static Drawable getDrawable(Context ctx, String drawName){
		init(ctx);
		int id = getDrawableID(ctx,drawName);
		// Same pattern as getXml: a missing drawable makes getDrawable throw instead of returning
		// null.
		return resources.getDrawable(id);
	}

	public static int getAttrID(Context ctx,String attrName)
	{
	    init(ctx);
	    return resources.getIdentifier(attrName, "attr",pkgName);
	}

	public static int getDimenID(Context ctx,String dimenName)
	{
	    init(ctx);
	    return resources.getIdentifier(dimenName, "dimen",pkgName);
	}

	public static int getColorID(Context ctx, String colorName)
	{
		init(ctx);
		return resources.getIdentifier(colorName, "color",pkgName);
	}

	public static int getColor(Context ctx, String colorName)
	{
		init(ctx);
		// The int returned is the resolved color value, not its resource id.
		return resources.getColor(getColorID(ctx,colorName));
	}

	public static int getStyleID(Context ctx, String styleName)
	{
	    init(ctx);
	    return resources.getIdentifier(styleName, "style",pkgName);
	}

	public static int getStringID(Context ctx, String strName)
	{
	    init(ctx);
	    return resources.getIdentifier(strName, "string",pkgName);
	}

	public static String getString(Context ctx, String strName)
	{
		// Any exception, including one for an unknown name, is swallowed and leaves this empty
		// default, so callers cannot tell a missing string from an empty one.
		String str = "";
		try{
			init(ctx);
			int id = getStringID(ctx,strName);
			str = resources.getString(id);
		}catch(Exception e){}

		return str;
	}

	public static int[] getIntArray(Context ctx, String strName)
	{
	    init(ctx);
	    // Lookup and load happen in one step; an unknown name gives id 0 and getIntArray throws.
	    return resources.getIntArray(resources.getIdentifier(strName, "array",pkgName));
	}

	public static int getInteger(Context ctx, String strName)
	{
	    init(ctx);
	    return resources.getInteger(resources.getIdentifier(strName, "integer",pkgName));
	}

	public static int getArrayId(Context context,String name)
	{
		init(context);
		// Gives the same result as the cached resources, since init has just stored this context's
		// Resources.
		return context.getResources().getIdentifier(name,"array",pkgName);
	}
}
