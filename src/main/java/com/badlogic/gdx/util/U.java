/*
 * Static scene2d helpers that size, center and set touch state on actors, and build labels,
 * textures, bitmap fonts and frame animations from assets fetched through RM. They also hold small
 * array-search and color utilities. Texture lookups go through region and drawable, which force
 * usedTextureFilter or a given filter onto the shared texture, so the field decides the filtering
 * of whatever is fetched next. Several helpers read GM.stage for the screen size and need the
 * stage to exist. The FrameBuffer font builders draw glyph regions into one offscreen texture with
 * GL calls and hand the buffer to RM to keep alive.
 */
package com.badlogic.gdx.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.action.CallAction;
import com.badlogic.gdx.actor.FrameAnimationActor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.Glyph;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.manager.AppChecker;
import com.badlogic.gdx.manager.GM;
import com.badlogic.gdx.manager.RM;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;

public class U {

    public static void stageSize(Actor actor){
        // Uses the stage's world size at call time and leaves the position unchanged, so a later
        // stage resize is not followed.
        actor.setSize(GM.stage.getWidth(),GM.stage.getHeight());
    }

    public static void resizeLabel(Label label){
        // Preferred size reflects the current text and font scale, so call this after changing
        // either.
        label.setSize(label.getPrefWidth(),label.getPrefHeight());
    }

    public static void setFontColor(Label label,Color color){
        // Stores the passed Color object itself, so every label built with the same LabelStyle
        // instance changes too, and later edits to that Color show through.
        label.getStyle().fontColor=color;
    }

    public static void setFontColorCopy(Label label,Color color){
        // Copies the values into the style's existing Color, so the caller's Color stays
        // independent; the style's fontColor must already be non-null.
        label.getStyle().fontColor.set(color);
    }

    /** 将当前Actor中心点对准目标Actor中心点 **/
    public static void centerTo(Actor curActor, Actor targetActor){
        // Takes the target's center in its parent's coordinates, so the two centers only meet when
        // both actors share a parent.
        curActor.setPosition(targetActor.getX()+targetActor.getWidth()/2,targetActor.getY()+targetActor.getHeight()/2, Align.center);
    }

    /** 将当前Actor中心点对准目标Actor自身坐标系内的中心点 **/
    public static void centerBy(Actor curActor, Actor targetActor){
        // Takes the target's center in its own local coordinates, which fits when curActor is a
        // child of targetActor.
        curActor.setPosition(targetActor.getWidth()/2,targetActor.getHeight()/2,Align.center);
    }


    public static void disTouch(Actor a){
        a.setTouchable(Touchable.disabled);
    }

    public static void enTouch(Actor a){
        a.setTouchable(Touchable.enabled);
    }

    public static Actor createActorCall(CallAction callAction){
        Actor actor=new Actor();
        // The actor runs the call once and then detaches itself; the actions only run once it is
        // added to a stage or group that is being updated.
        actor.addAction(Actions.sequence(callAction,Actions.removeActor()));
        return actor;
    }

    public static Actor createActorCall(float seconds,CallAction callAction){
        Actor actor = new Actor();
        // Same as the overload above, but waits the given seconds first.
        actor.addAction(Actions.sequence(Actions.delay(seconds),callAction,Actions.removeActor()));
        return actor;
    }

    /** 创建不做变换的Group **/
    public static Group groupUntransform(){
        Group group = new Group();
        // With transform off, the group skips its own matrix push when drawing, so its scale and
        // rotation are ignored and only its position offsets the children.
        group.setTransform(false);
        return group;
    }

    public static Image image(Image source){
        // The new Image shares the source's Drawable object, so both show the same region.
        return new Image(source.getDrawable());
    }

    /**
     * 创建Label，使用默认字体，默认白色
     **/
    public static Label defaultLabel(String text){
        // Each label gets its own style and Color, so tinting one leaves others alone; touch is
        // disabled so the label does not take input meant for actors beneath it.
        Label label = new Label(text,new Label.LabelStyle(RM.getDefaultFont(),new Color(Color.WHITE)));
        U.disTouch(label);
        return label;
    }

    /**
     * 创建Label，使用自定义字体，默认白色
     **/
    public static Label customLabel(String text){
        Label label = new Label(text,new Label.LabelStyle(RM.getCustomDefaultFont(),new Color(Color.WHITE)));
        U.disTouch(label);
        return label;
    }

    /**
     * 创建Label，使用自定义字体，默认白色
     **/
    public static Label customLabel(String text,float size){
        Label label = new Label(text,new Label.LabelStyle(RM.getCustomDefaultFont(),new Color(Color.WHITE)));
        // Font scale is size/68, so size 34 gives 0.5 and 68 gives 1. The label is then set to the
        // scaled preferred size.
        label.setFontScale(size/68);
        label.setSize(label.getPrefWidth(),label.getPrefHeight());
        U.disTouch(label);
        return label;
    }

    public static Group showMsg(String msg, float time){
        // Defaults to white text on black at 70% opacity.
        return showMsg(msg, time, Color.WHITE,new Color(0f,0f,0f,0.7f));
    }

    public static Group showMsg(String msg, float time,Color fontColor){
        return showMsg(msg, time, fontColor,new Color(0f,0f,0f,0.7f));
    }

    public static Group showMsg(String msg, float time,Color fontColor,Color bgColor){
        Group group = groupUntransform();
        float baseDefaultFontSize=32;
        float baseScreenHeight=720;
        // Text size shrinks as the stage gets taller: height 720 gives 40, which is scale 40/68,
        // and 1440 gives 20.
        float labelSize=baseScreenHeight/GM.stage.getHeight()*(baseDefaultFontSize+8);
        Label label=U.customLabel(msg,labelSize);
        label.setColor(fontColor);
        Image bg=U.createMaskAlphaBlack();
        // bgColor replaces the 60% black set by createMaskAlphaBlack.
        bg.setColor(bgColor);
        // Adds 30 units of width and 15 of height around the text. The group takes the
        // background's size so that centerBy puts the label in the middle of it.
        bg.setSize(label.getWidth()+30,label.getHeight()+15);
        group.addActor(bg);
        group.setSize(bg.getWidth(),bg.getHeight());
        group.addActor(label);
        U.centerBy(label,group);
        // After time seconds the toast fades over 0.4 seconds and removes itself, so callers need
        // not remove it.
        group.addAction(Actions.sequence(Actions.delay(time),Actions.fadeOut(0.4f),Actions.removeActor()));
        GM.stage.addActor(group);
        // Placed after it is added: top edge centered, 20 units below the stage top.
        group.setPosition(GM.stage.getWidth()/2,GM.stage.getHeight()-20, Align.top);
        return group;
    }

    /**
     * 创建BitmapFont，图片使用与字体文件同名的png
     **/
    public static BitmapFont bitmapFontLoad(String path){
        // path must contain a '.': "ui/num.fnt" loads "ui/num.png", and a name without a dot throws
        // StringIndexOutOfBoundsException.
        String basePath=path.substring(0,path.lastIndexOf('.'));
        return  bitmapFontLoad(path,basePath.concat(".png"));
    }


    /** 创建BitmapFont，自定义图片名称 **/
    public static BitmapFont bitmapFontLoad(String font, String region){
        // The page image goes through region(), so usedTextureFilter is applied to it before the
        // font uses it.
        return new BitmapFont(RM.getFile(font),region(region));
    }

    /**
     * 图片为多个字符，每个字符均等，45123->digi，长宽必须和字符个数匹配
     **/
    public static BitmapFont createPicFont(String path, String characters){
        return createPicFont(path,characters,null);
    }

    /**
     * 图片为多个字符，每个字符均等，45123->digi，长宽必须和字符个数匹配
     **/
    public static BitmapFont createPicFont(String path, String characters, TextureFilter filter){
        // Each character gets an equal vertical slice of the region. A 100-wide image with
        // "0123456789" gives 10-pixel glyphs with character i at srcX i*10, and width left over
        // from the integer division is never used. A null filter leaves the texture's filter as it
        // is.
        TextureRegion region=U.region(path,filter);
        BitmapFont.BitmapFontData data = new BitmapFont.BitmapFontData();
        int eachWidth=region.getRegionWidth()/characters.length();
        for(int i=0;i<characters.length();i++){
            Glyph glyph = new Glyph();
            glyph.id=characters.charAt(i);
            glyph.srcX=i*eachWidth;
            glyph.xadvance=eachWidth;
            glyph.width=eachWidth;
            glyph.height=region.getRegionHeight();
            // Glyphs are keyed by character, so a repeated character keeps the last slice.
            data.setGlyph(glyph.id,glyph);
        }
        return new BitmapFont(data,region,false);
    }


    /**
     * Same equal-slice layout as the path overload, but uses the given region as is and never
     * changes its filter.
     */
    public static BitmapFont createPicFont(TextureRegion region, String characters){
        BitmapFont.BitmapFontData data = new BitmapFont.BitmapFontData();
        int eachWidth=region.getRegionWidth()/characters.length();
        for(int i=0;i<characters.length();i++){
            Glyph glyph = new Glyph();
            glyph.id=characters.charAt(i);
            glyph.srcX=i*eachWidth;
            glyph.xadvance=eachWidth;
            glyph.width=eachWidth;
            glyph.height=region.getRegionHeight();
            data.setGlyph(glyph.id,glyph);
        }
        return new BitmapFont(data,region,false);
    }

    // 使用FrameBuffer，必须在主线程
    public static BitmapFont createPicFontFrameBuffer(String characters,Array<TextureRegion> regions) {
        // 计算宽高
        int gap=4;
        // The buffer width is each region's width plus a 4-pixel gap, and the height is the
        // tallest region, both rounded up to powers of two. Three 30-wide regions give 102,
        // rounded to 128, and a tallest height of 40 gives 64.
        int width=0;
        int height=0;
        for(int i=0;i<characters.length();i++){
            TextureRegion region=regions.get(i);
            if(height<region.getRegionHeight()){
                height=region.getRegionHeight();
            }
            width+=region.getRegionWidth()+gap;
        }
        FrameBuffer fbo = new FrameBuffer(Pixmap.Format.RGBA8888,MathUtils.nextPowerOfTwo(width),MathUtils.nextPowerOfTwo(height), false);
        OrthographicCamera camera = new OrthographicCamera(fbo.getWidth(), fbo.getHeight());
        // Moving the camera by half the buffer size maps world units one-to-one to buffer pixels,
        // with the origin at the bottom-left corner.
        camera.translate(fbo.getWidth()/2, fbo.getHeight()/2);
        SpriteBatch batch = new SpriteBatch();
        // The atlas takes the value of usedTextureFilter at build time; later changes to the field
        // do not reach it.
        fbo.getColorBufferTexture().setFilter(usedTextureFilter,usedTextureFilter);

        fbo.begin();
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);// 清屏
        camera.update(); // important!!!
        batch.setProjectionMatrix(camera.combined); // important!!!
        batch.begin();
        int drawX=0;
        for(int i=0;i<regions.size;i++){
            TextureRegion region=regions.get(i);
            // The negative height draws each region flipped vertically into the buffer's bottom
            // rows. The buffer texture is read with row 0 at the bottom of the render, so the flip
            // makes glyphs read upright from srcY 0.
            batch.draw(region,drawX,region.getRegionHeight(),region.getRegionWidth(),-region.getRegionHeight());
            drawX+=region.getRegionWidth()+gap;
        }
        batch.end();

        fbo.end();
        // The batch is only needed for this render, but the FrameBuffer must outlive this method
        // because the font samples its texture.
        batch.dispose();
        // fbo.end() resets the GL viewport to the full window, so the stage viewport is applied
        // again for the next stage draw.
        GM.stage.getViewport().apply();


        BitmapFont.BitmapFontData data = new BitmapFont.BitmapFontData();
        int regionWidth=0;
        // Line, cap and x heights all equal the tallest glyph, so mixed-height glyphs share one
        // line height.
        float regionHeight=height; // 行高使用最高字符的高度
        data.setLineHeight(regionHeight);
        data.capHeight=regionHeight;
        data.xHeight=regionHeight;
        drawX=0;
        for(int i=0;i<characters.length();i++){
            TextureRegion region=regions.get(i);
            Glyph glyph = new Glyph();
            regionWidth=region.getRegionWidth();
            glyph.id=characters.charAt(i);
            // srcX follows the same running x plus gap used while drawing, so each glyph rectangle
            // lines up with where its region was drawn.
            glyph.srcX=drawX;
            glyph.srcY=0;
            glyph.yoffset=-regions.get(i).getRegionHeight();
            glyph.xadvance=regionWidth;
            glyph.width=regionWidth;
            glyph.height=regions.get(i).getRegionHeight();
            drawX+=regionWidth+gap;
            data.setGlyph(glyph.id,glyph);
        }
        TextureRegion region=new TextureRegion(fbo.getColorBufferTexture(),0,0,fbo.getWidth(),fbo.getHeight());
        BitmapFont bitmapFont= new BitmapFont(data,region,false);

        // RM keeps the FrameBuffer for later disposal, because disposing it here would free the
        // texture the returned font draws from.
        RM.addDisposable(fbo); // 持有一份
        return bitmapFont;
    }


    // 使用FrameBuffer，必须在主线程
    public static BitmapFont createPicFontFrameBufferWithSpace(String characters,Array<TextureRegion> regions,int spaceWidth) {
        // 计算宽高
        int gap=4; // 字符间隔
        int width=0;
        int height=0;
        for(int i=0;i<characters.length();i++){
            TextureRegion region=regions.get(i);
            if(height<region.getRegionHeight()){
                height=region.getRegionHeight();
            }
            width+=region.getRegionWidth()+gap;
        }
        // spaceWidth widens the buffer so the space glyph's slot after the last character fits
        // inside it.
        FrameBuffer fbo = new FrameBuffer(Pixmap.Format.RGBA8888,MathUtils.nextPowerOfTwo(width+spaceWidth),MathUtils.nextPowerOfTwo(height), false);
        OrthographicCamera camera = new OrthographicCamera(fbo.getWidth(), fbo.getHeight());
        camera.translate(fbo.getWidth()/2, fbo.getHeight()/2);
        SpriteBatch batch = new SpriteBatch();
        fbo.getColorBufferTexture().setFilter(usedTextureFilter,usedTextureFilter);

        fbo.begin();
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);// 清屏
        camera.update(); // important!!!
        batch.setProjectionMatrix(camera.combined); // important!!!
        batch.begin();
        int drawX=0;
        for(int i=0;i<regions.size;i++){
            TextureRegion region=regions.get(i);
            batch.draw(region,drawX,region.getRegionHeight(),region.getRegionWidth(),-region.getRegionHeight());
            drawX+=region.getRegionWidth()+gap;
        }
        batch.end();

        fbo.end();
        batch.dispose();
        GM.stage.getViewport().apply();

        BitmapFont.BitmapFontData data = new BitmapFont.BitmapFontData();
        int regionWidth=0;
        float regionHeight=height; // 行高使用最高字符的高度
        data.setLineHeight(regionHeight);
        data.capHeight=regionHeight;
        data.xHeight=regionHeight;
        drawX=0;
        for(int i=0;i<characters.length();i++){
            TextureRegion region=regions.get(i);
            Glyph glyph = new Glyph();
            regionWidth=region.getRegionWidth();
            glyph.id=characters.charAt(i);
            glyph.srcX=drawX;
            glyph.srcY=0;
            glyph.yoffset=-regions.get(i).getRegionHeight();
            glyph.xadvance=regionWidth;
            glyph.width=regionWidth;
            glyph.height=regions.get(i).getRegionHeight();
            drawX+=regionWidth+gap;
            data.setGlyph(glyph.id,glyph);
        }
        // 空格字符
        Glyph glyph = new Glyph();
        // The space glyph points just past the last character slot, an area that is only cleared
        // when regions holds no more than those characters. It advances by spaceWidth, and if
        // characters already contains ' ', this entry replaces it.
        glyph.id=' ';
        glyph.srcX=drawX;
        glyph.srcY=0;
        glyph.yoffset=-height;
        glyph.xadvance=spaceWidth;
        glyph.width=spaceWidth;
        glyph.height=height;
        data.setGlyph(glyph.id,glyph);



        TextureRegion region=new TextureRegion(fbo.getColorBufferTexture(),0,0,fbo.getWidth(),fbo.getHeight());
        BitmapFont bitmapFont= new BitmapFont(data,region,false);

        RM.addDisposable(fbo); // 持有一份

        return bitmapFont;
    }

    /**
     * Read by region(path), drawable and the FrameBuffer font builders. An already loaded texture
     * takes a new value the next time it is fetched through them.
     */
    public static Texture.TextureFilter usedTextureFilter=Texture.TextureFilter.Nearest; // 默认为Nearest，可以切为Linear

    /**
     * filter滤镜
     * 如果该图片的滤镜与filter不同，就会强制替换
     **/
    public static TextureRegion region(String path, TextureFilter filter){
        TextureRegion region = RM.getRegion(path);
        if(filter!=null) {
            Texture texture = region.getTexture();
            // The filter is set on the shared texture, so every region on that texture changes
            // too. The check skips setFilter when both filters already match.
            if (texture.getMagFilter() != filter || texture.getMinFilter() != filter) {
                texture.setFilter(filter, filter);
            }
        }
        return region;
    }

    /**
     * 如果该图片的滤镜与usedTextureFilter不同，就会强制替换
     **/
    public static TextureRegion region(String path){
      // Unlike image(path), this path does not use RM's drawable cache.
      return region(path,usedTextureFilter);
    }

    public static TextureRegion region(String path,int x, int y,int width,int height){
        // x, y, width and height are pixels of the whole texture, not offsets within the region
        // found at path.
        return new TextureRegion(region(path).getTexture(),x,y,width,height);
    }

    public static TextureRegion regionChild(TextureRegion source,int cols, int rows,int col,int row){
        // cols divides the width and rows the height, so col steps along x: a 200x100 source with
        // cols 4 and rows 2 gives 50x50 cells, col 1 row 1 at offset (50, 50).
        int cellWidth=source.getRegionWidth()/cols;
        int cellHeight=source.getRegionHeight()/rows;
        return new TextureRegion(source.getTexture(),source.getRegionX()+col*cellWidth,source.getRegionY()+row*cellHeight,cellWidth,cellHeight);
    }

    /**
     * 加载Image，使用自定义的Texture滤镜
     **/
    public static Image image(String path, TextureFilter filter){
        return new Image(region(path,filter));
    }

    /**
     * 加载Image，使用默认的Texture滤镜
     **/
    public static Image image(String path) {
        AppChecker.checkIds();
        // Goes through RM's drawable cache, so repeated calls share one Drawable.
        return new Image(drawable(path));
    }


    public static Drawable drawable(String path){
        // The cast requires RM to hand back a TextureRegionDrawable for this path.
        TextureRegionDrawable drawable=(TextureRegionDrawable) RM.getCachedDrawable(path);
        Texture texture=drawable.getRegion().getTexture();
        // Forces usedTextureFilter onto the shared texture, in the same way as region(path,
        // filter).
        if(texture.getMagFilter()!=usedTextureFilter||texture.getMinFilter()!=usedTextureFilter ){
            texture.setFilter(usedTextureFilter,usedTextureFilter);
        }
        return drawable;
    }

    /** 创建一个遮罩Drawable填充的全屏Image，可以直接当做遮罩布设置颜色等 **/
    public static Image createMask(){
        Image image=new Image(RM.getMaskDrawable());
        // Sized once at creation, so a later stage resize leaves it at the old size.
        image.setSize(GM.stage.getWidth(),GM.stage.getHeight());
        return image;
    }

    /** 将一个image全屏显示，原点设为中点，使用填充模式 **/
    public static void fullScreenImg(Image image){
        // Fill scaling covers the whole stage and keeps the aspect ratio, cropping what overflows,
        // and the centered origin makes scaling and rotation pivot on the middle.
        image.setScaling(Scaling.fill);
        image.setOrigin(Align.center);
        image.setSize(GM.stage.getWidth(),GM.stage.getHeight());
    }

    public static Image createMaskAlphaBlack(){
        Image image=createMask();
        // Black at 60% opacity.
        image.setColor(0,0,0,0.6f);
        return image;
    }


    public static void setGroupColor(Group group, Color color){
        // Recurses into nested groups and colors only the leaf actors, leaving each group's own
        // color as it was; Actor.setColor copies the values, so each leaf holds its own copy.
        for(Actor actor:group.getChildren()){
            if(actor instanceof Group){
                setGroupColor((Group)actor,color);
            }else {
                actor.setColor(color);
            }
        }
    }

    /**
     * Same walk as the Color overload, setting the color components directly.
     */
    public static void setGroupColor(Group group, float r, float g, float b,float a){
        for(Actor actor:group.getChildren()){
            if(actor instanceof Group){
                setGroupColor((Group)actor,r,g,b,a);
            }else {
                actor.setColor(r,g,b,a);
            }
        }
    }

    public static FrameAnimationActor createFrameActor(TextureRegion textureRegion, int cols, int rows, int startIndex, int endIndex, float durationPerFrame){
        Array<TextureRegion> array=new Array<TextureRegion>();
        int index=0;
        // Cells are numbered row by row from the top-left, so with 4 cols and 2 rows index 5 is
        // col 1 row 1. Indices from startIndex to endIndex, both inclusive, become frames in that
        // order.
        for(int j = 0; j < rows; j++)
            for(int i = 0; i < cols; i++){
                if(index>=startIndex&&index<=endIndex) {
                    array.add(U.regionChild(textureRegion, cols, rows, i, j));
                }
                index++;
            }
        FrameAnimationActor frameAnimationActor=new FrameAnimationActor();
        frameAnimationActor.init(array,durationPerFrame);
        return frameAnimationActor;
    }

    /** 根据行来计算**/
    public static FrameAnimationActor createFrameActor(String path, int cols, int endIndex, float durationPerFrame){
        // Loads the image with usedTextureFilter before slicing it as a single strip.
        return    createFrameActor(region(path),cols,endIndex, durationPerFrame);
    }

    /** 根据行来计算**/
    public static FrameAnimationActor createFrameActor(String path, int cols, int rows, int startIndex, int endIndex, float durationPerFrame){
        // Loads the image with usedTextureFilter, then slices it as a cols by rows grid.
        return createFrameActor(region(path),cols,rows, startIndex,endIndex, durationPerFrame);
    }

    /** 根据行来计算**/
    public static FrameAnimationActor createFrameActor(TextureRegion textureRegion, int cols, int endIndex, float durationPerFrame){
        // Treats the region as one strip of cols cells; endIndex is the inclusive last frame.
        return createFrameActor(textureRegion,cols,1,0,endIndex, durationPerFrame);
    }

    /** 由单图散图放出来的帧动画，生成帧动画Actor（顺序1，2。。。）**/
    public static FrameAnimationActor createFrameActorByFramePics(String pattern,int startId,int endId, float durationPerFrame) {
        Array<TextureRegion> array = new Array<TextureRegion>();
        // endId is exclusive: a pattern "fx_%d" with 1 and 4 loads fx_1, fx_2 and fx_3. The names
        // are formatted with Locale.ENGLISH, so the digits do not depend on the device locale.
        for (int i = startId; i < endId; i++) {
            array.add(U.region(StringUtil.format(pattern, i)));
        }
        FrameAnimationActor frameAnimationActor = new FrameAnimationActor();
        frameAnimationActor.init(array, durationPerFrame);
        return frameAnimationActor;
    }



    // 寻找index
    public static <T> int indexInArray(T t,T[]array){
        // Matches by identity (==), so an equal but distinct object is not found. Returns the
        // first match, or -1.
        for(int i=0;i<array.length;i++){
            if(array[i]==t){
                return i;
            }
        }
        return -1;
    }

    public static int indexInArray(int t,int[]array){
        // Primitive version of the search above; returns the first index holding t, or -1.
        for(int i=0;i<array.length;i++){
            if(array[i]==t){
                return i;
            }
        }
        return -1;
    }

    // 寻找index
    public static <T> int indexInArrayEquals(T t,T[]array){
        for(int i=0;i<array.length;i++){
            // Matches by t.equals, so t must be non-null. Returns the first match, or -1.
            if(t.equals(array[i])){
                return i;
            }
        }
        return -1;
    }

    // 0-255范围的RGB转为Color
    public static Color color(int r,int g,int b){
        // Each channel is divided by 255, so 255, 128, 0 gives 1, about 0.502, 0, with full
        // opacity.
        return new Color(r/255f,g/255f,b/255f,1f);
    }

    public static boolean isValidEvent(int value){
        // 0 is the only value that counts as valid.
        return value == 0;
    }

    public static boolean isValidEvent(int value1, int value2){
        // Valid only when both values are 0.
        return value1 == 0 && value2 == 0;
    }
}
