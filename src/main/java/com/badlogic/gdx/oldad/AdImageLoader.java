/*
 * Caches ad images as files under a hidden folder in local storage, with one file per package name
 * and ad type. loadImage downloads an image on a background thread, and saveImage writes it and
 * records the version in AdLoader's preferences under prefKey. copyAdImg fills the same file and
 * preference from a bundled asset instead. getTextureFromDownloadCaches turns a cached file into a
 * TextureRegion through a shared AssetManager and keeps each region in loaded, which fileExist
 * also checks.
 */
package com.badlogic.gdx.oldad;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.manager.RM;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class AdImageLoader {
    private static final String root = ".appgamedata";

    public static String getRootPath(){
        // The returned path ends with "/", so getImagePath appends the image name directly.
        return Gdx.files.getLocalStoragePath()+"/"+root+"/";

    }

    public static String getImagePath(String packageNmae, AdType adType){
        String path = getRootPath().concat(AdImageLoader.getImageName(packageNmae,adType));
        // A single backslash becomes "/" and doubled slashes collapse, so a storage path ending in
        // "/" still gives one separator before ".appgamedata".
        return path.replaceAll("\\\\","/").replaceAll("//","/");
    }

    public static String getImageName(String packageName, AdType adType){
        // A null package yields "", so the path becomes the root folder itself.
        if (packageName==null){return "";}
        if (adType==AdType.bannerAd) {
            // For example, "com.a.b" gives "com_a_b_banner.jpg", while fullAd gives
            // "com_a_b_full_" plus CooYoGameParam.orientation plus ".jpg". Any other type gives
            // "com_a_b.png".
            return packageName.replace(".", "_") +"_banner"+ ".jpg";
        }
        else if (adType==AdType.nativeAd) {
            return packageName.replace(".", "_")+ "_native"+".jpg";
        }
        else if (adType==AdType.fullAd) {
            return packageName.replace(".","_") +"_full_"+ CooYoGameParam.orientation+".jpg";
        }
        return packageName.replace(".", "_") + ".png";
    }

    public static boolean fileExist(String packageName, AdType adType){
        String path = getImagePath(packageName,adType);
        // A region already in loaded counts as present without checking the file.
        if (loaded.containsKey(path)){return true;}
        File file = new File(path);
        // A zero-length file is treated as absent.
        if (file.exists()&&file.length()>0){return true;}
        return false;
    }

    public static void loadImage(final String packageName, final String prefKey, final int version, final AdType adType){
        final String path=getImagePath(packageName,adType);
        final File f=new File(path);
        // The old file is deleted before the thread starts, so fileExist reports false until the
        // download completes, unless a region is already in loaded.
        if(f.exists()){f.delete();}
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url;
                HttpURLConnection conn = null;
                String imgUrl="";
                try{
                    // The remote name matches the local file name, so the download lands at the
                    // path getImagePath computes.
                    imgUrl = "https://api.example/adpics/"+getImageName(packageName,adType);
                    if (Gdx.app.getType()== Application.ApplicationType.iOS){
                        imgUrl = imgUrl.replace("https://","https://");
                        // On iOS the images come from the "adiospics" path segment instead.
                        imgUrl = imgUrl.replace("adpics","adiospics");
                    }
                    url=new URL(imgUrl);
                    conn=(HttpURLConnection)url.openConnection();
                    conn.setConnectTimeout(10 * 1000);
                    conn.setReadTimeout(10 * 1000);
                    int code = conn.getResponseCode();
                    // A non-200 response is only logged, so the file stays deleted and the
                    // preference is left unchanged.
                    if (code!=HttpURLConnection.HTTP_OK) {
                        if (AdLoader.isLogOut) {
                            Gdx.app.log("AdImageLoader", "down fail " + imgUrl + " " + code);
                        }
                    }
                    else{
                        InputStream is = conn.getInputStream();
                        // getContentLength is -1 when the server sends no length.
                        saveImage(path,conn.getContentLength(), is,prefKey,version);
                    }
                }catch(Exception e){
                    // Any exception during the request or write removes whatever partial file
                    // exists.
                    f.delete();
                    Gdx.app.error("AdImageLoader","down fail "+imgUrl+e.getMessage(),e);
                }finally {
                    try{
                        // getInputStream can throw here after an error response, and that
                        // exception is ignored.
                        if (conn!=null&&conn.getInputStream()!=null)
                            conn.getInputStream().close();
                    }catch(Exception e){

                    }
                }
            }
        }).start();
    }

    /**
     * prefKey is set to version only after the whole image is written; on a write failure the partial
     * file is deleted and the preference stays as it was. An existing file whose length equals
     * contentLength is kept, and an unknown length of -1 never matches.
     */
    private static void saveImage(String savepath,long contentLength, InputStream in,String prefKey,int version) throws IOException {
        Preferences pres = AdLoader.getPrefs();
        File tar=new File(savepath);
        if(tar.exists()&&tar.length()==contentLength){return;}
        File dir = tar.getParentFile();if(!dir.exists()){dir.mkdirs();}
        tar.createNewFile();
        FileOutputStream fos=new FileOutputStream(savepath);
        try{
            // The entire response is buffered in memory before anything is written to the file.
            fos.write(readStream(in));
            fos.flush();
            fos.close();
            pres.putInteger(prefKey, version);
            pres.flush();
            if(AdLoader.isLogOut){Gdx.app.log("AdImageLoader","save okay "+savepath+" len:"+contentLength);}
        }catch(Exception e){
            fos.close();
            tar.delete();
            Gdx.app.error("AdImageLoader","save fail "+savepath,e);
        }
    }

    private static byte[] readStream(InputStream in) throws Exception {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        // Reads in 1024-byte chunks until read returns -1 at end of stream.
        while ((len = in.read(buffer)) != -1) {
            os.write(buffer, 0, len);
        }
        os.close();
        return os.toByteArray();
    }

    public final static String AD_ASSET_CACHE = "adAssetRMCache";
    public static AssetManager getAdAsset(){
        // A manager is built only when the lookup under AD_ASSET_CACHE returns null. It is then
        // passed to RM.addDisposable under that same key.
        AssetManager manager = (AssetManager) RM.getCache(AD_ASSET_CACHE);
        if (manager==null){
            manager = new AssetManager(new FileHandleResolver() {
                @Override
                public FileHandle resolve(String fileName) {
                    // A classpath file is used only if its length is positive. A zero length, or
                    // an exception while reading the length, falls back to RM.defaultGetFile.
                    FileHandle fileHandle = Gdx.files.classpath(fileName);
                    try {
                        if(fileHandle.length()>0){
                            return fileHandle;
                        }
                    }catch (Exception e){}
                    return RM.defaultGetFile(fileName);
                }
            });
            RM.addDisposable(AD_ASSET_CACHE,manager);
        }
        return manager;
    }

    public static Texture getLoadAdRes(String resPath){
        AssetManager am = getAdAsset();
        if (!am.isLoaded(resPath,Texture.class)){
            am.load(resPath,Texture.class);
            // finishLoadingAsset blocks until this one asset is loaded, so the texture is ready
            // for the get call that follows.
            am.finishLoadingAsset(resPath);
        }
        return am.get(resPath,Texture.class);
    }

    /**
     * Keys are the absolute paths from getImagePath. Nothing in this class removes entries, so a
     * region stays cached after a newer download replaces its file.
     */
    public static HashMap<String,TextureRegion> loaded = new HashMap<String, TextureRegion>();

    public static TextureRegion getTextureFromDownloadCaches(String pkName,AdType adType) {
        String resPath = getImagePath(pkName,adType);
        try{
            if (loaded.containsKey(resPath)){
                return loaded.get(resPath);
            }
            AssetManager am = getAdAsset();
            if (!am.isLoaded(resPath,Texture.class)){
                //加入缓存
                if (!Gdx.files.absolute(resPath).exists()){return null;}
                am.load(resPath,Texture.class);
                am.finishLoadingAsset(resPath);
            }
            Texture t = am.get(resPath,Texture.class);
            TextureRegion region = new TextureRegion(t);
            loaded.put(resPath,region);
            return region ;
        }catch (Throwable th){
            Gdx.app.error("AdImageLoader","getTextureFromAsset error "+resPath,th);
        }
        return null;
    }

    public static void copyAdImg(String packageName,String prefKey,int version,AdType adType){
        Preferences pres = AdLoader.getPrefs();
        try {
            // The bundled image sits under "adimages/" with the same name as the cached file.
            String name = "adimages/" + AdImageLoader.getImageName(packageName,adType);
            FileHandle origin = RM.getFile(name);
            if(!origin.exists()){
                if(AdLoader.isLogOut){Gdx.app.log("AdImageLoader","copyAdImg error "+packageName+" "+adType+" // File not in assets.");}
                return;
            }
            File dest = new File(AdImageLoader.getImagePath(packageName,adType));
            // A nonempty existing file is kept, and the preference is not updated in that case.
            if(dest.exists()&&dest.length()!=0){
                if(AdLoader.isLogOut){
                    Gdx.app.log("AdImageLoader","copyed "+packageName+" "+adType);
                }
                return ;
            }
            File dir = dest.getParentFile();if(!dir.exists()){dir.mkdirs();}
            dest.createNewFile();
            FileHandle copy = new FileHandle(dest);
            origin.copyTo(copy);
            // The version is recorded only after the copy succeeds. An exception is logged and
            // leaves the preference as it was.
            pres.putInteger(prefKey, version);
            pres.flush();
        } catch (Exception e) {
            Gdx.app.error("AdImageLoader","copyAdImg error "+packageName+" "+adType,e);
        }
    }
}
