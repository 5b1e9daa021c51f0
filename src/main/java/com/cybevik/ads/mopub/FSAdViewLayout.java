package com.cybevik.ads.mopub;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybevik.ads.mobileads.FluteAdPosition;

import java.lang.ref.WeakReference;
import java.util.Map;

public class FSAdViewLayout extends RelativeLayout {

  /**
   * The Native ad body.
   */
  public TextView nativeAdBody;
  /**
   * The Native ad call to action.
   */
  public Button nativeAdCallToAction;
  /**
   * The Native ad icon.
   */
  public ImageView nativeAdIcon;
  /**
   * The Native ad media.
   */
  public ImageView nativeAdImage;
  /**
   * The Native ad title.
   */
  public TextView nativeAdTitle;

  private WeakReference<Context> contextRef;

  public FSAdViewLayout(Context context) {
    this(context, null);
  }

  public FSAdViewLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FSAdViewLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    contextRef = new WeakReference<Context>(context);

    createNativeViews(context);
  }


  private void createNativeViews(Context context) {
    this.nativeAdTitle = new TextView(context);
    this.nativeAdBody = new TextView(context);
    this.nativeAdCallToAction = new Button(context);
    this.nativeAdIcon = new ImageView(context);
    this.nativeAdImage = new ImageView(context);

  }
    /**
     * Precondition: addView throws if the view already has a parent, so each view can be laid out
     * only once.
     */
    protected void setAdViewPosition(View view,FluteAdPosition.Position pos,int maxWidth,String type){

        // Fractional sizes are truncated by the cast, e.g. a width of 120.7 becomes 120.
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams((int) pos.width,(int) pos.heigth);
        // Only the icon, or any view with maxWidth 0, is pinned to the left; the others are
        // centred horizontally.
        if(maxWidth>0 && !type.equalsIgnoreCase("icon")){
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        else{
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        // A positive maxWidth replaces pos.x as the left margin, e.g. maxWidth 40 with x 10 gives
        // a margin of 40.
        if(maxWidth>0)
            layoutParams.leftMargin=maxWidth;
        else
            layoutParams.leftMargin=(int)pos.x;
        layoutParams.topMargin=(int)pos.y;
        view.setLayoutParams(layoutParams);
        // parseColor throws IllegalArgumentException on a colour string it cannot read.
        if(pos.bgcolor!=null)
            view.setBackgroundColor(Color.parseColor(pos.bgcolor));
        this.addView(view,layoutParams);



    }

    /**
     * A null map changes nothing. Views swapped in through the setters must be set before this
     * call, because only the current fields get laid out.
     */
    public void setAdsPosition(Map<String,FluteAdPosition.Position> pos,int maxWidth){

        if(pos!=null){
            nativeAdImage.setVisibility(View.VISIBLE);
            FluteAdPosition adPos=new FluteAdPosition();

            // A missing key is laid out with a new default Position rather than skipped.
            this.setAdViewPosition(nativeAdIcon,pos.get("icon")==null?adPos.new Position():pos.get("icon"),maxWidth,"icon");

            this.setAdViewPosition(nativeAdCallToAction,pos.get("callToAction")==null?adPos.new Position():pos.get("callToAction"),maxWidth,"callToAction");

            // Title and subtitle always pass 0, so they use pos.x and stay left-aligned.
            this.setAdViewPosition(nativeAdTitle,pos.get("title")==null?adPos.new Position():pos.get("title"),0,"title");

            this.setAdViewPosition(nativeAdBody,pos.get("subtitle")==null?adPos.new Position():pos.get("subtitle"),0,"subtitle");

            // Text colour and size are applied only to keys present in the map, the colour only where
            // the entry has one. A color that parseColor cannot read throws here.
            if(pos.get("title")!=null){
                if(pos.get("title").color!=null)
                    nativeAdTitle.setTextColor(Color.parseColor(pos.get("title").color));
                nativeAdTitle.setTextSize(pos.get("title").textSize);
                nativeAdTitle.setGravity(Gravity.CENTER_VERTICAL);
            }


            if(pos.get("subtitle")!=null){
                if(pos.get("subtitle").color!=null)
                    nativeAdBody.setTextColor(Color.parseColor(pos.get("subtitle").color));
                nativeAdBody.setTextSize(pos.get("subtitle").textSize);
                nativeAdBody.setGravity(Gravity.CENTER_VERTICAL);
            }

            if(pos.get("callToAction")!=null){
                if(pos.get("callToAction").color!=null)
                    nativeAdCallToAction.setTextColor(Color.parseColor(pos.get("callToAction").color));
                nativeAdCallToAction.setTextSize(pos.get("callToAction").textSize);
                nativeAdCallToAction.setGravity(Gravity.CENTER);
            }

        }

    }
  /**
   * Sets native ad body.
   *
   * @param nativeAdBody the native ad body
   */
  public void setNativeAdBody(TextView nativeAdBody) {
    this.nativeAdBody = nativeAdBody;

  }

  /**
   * Sets native ad call to action.
   *
   * @param nativeAdCallToAction the native ad call to action
   */
  public void setNativeAdCallToAction(Button nativeAdCallToAction) {
    this.nativeAdCallToAction = nativeAdCallToAction;

  }

  /**
   * Sets native ad icon.
   *
   * @param nativeAdIcon the native ad icon
   */
  public void setNativeAdIcon(ImageView nativeAdIcon) {
    this.nativeAdIcon = nativeAdIcon;
  }

  /**
   * Sets native ad media.
   *
   * @param nativeAdImage the native ad media
   */
  public void setNativeAdMedia(ImageView nativeAdImage) {
    this.nativeAdImage = nativeAdImage;

  }

  /**
   * Sets native ad title.
   *
   * @param nativeAdTitle the native ad title
   */
  public void setNativeAdTitle(TextView nativeAdTitle) {
    this.nativeAdTitle = nativeAdTitle;

  }
}
