/*
 * Loads a line-based settings file into one lazily created shared instance the first time any
 * getter runs, then uses those settings when the app fails its identity check. verifyApp compares
 * the stored package name with the one from Helper's AppInfoGetter. On failure, verifyError
 * chooses by the parsed option between exiting at once, passing the message to U.showMsg, or doing
 * that and exiting after a delay.
 */
package com.badlogic.gdx.api;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.action.CallAction;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.manager.RM;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.util.StringUtil;
import com.badlogic.gdx.util.U;

import java.io.BufferedReader;
import java.io.IOException;

public class PasConfigReader {
    private static PasConfigReader instance;
    protected String appPackage;
    protected int verifyValidOption;
    protected String msg;
    protected float msgShowTime = 3.0f;

    private static PasConfigReader getInstance(){
        if(instance==null){
            instance=new PasConfigReader();
        }
        return instance;
    }

    public static String getAppPackageCheck(){
        return getInstance().appPackage;
    }

    public static int getVerifyValidOption(){
        return getInstance().verifyValidOption;
    }

    public static String getMsg(){
        return getInstance().msg;
    }
    public static float getMsgShowDelay(){
        return getInstance().msgShowTime;
    }

    /**
     * Skips blank lines and lines starting with '#', then fills fields in the order of the
     * remaining lines. For example '# note', 'com.a.b', '2', 'Copy invalid', '5', '7' gives
     * package com.a.b, option 2, that message and a show time of 7, since the fourth and later
     * lines all set it. A read error keeps whatever fields were set before it.
     */
    public PasConfigReader(){
        FileHandle file= RM.getFile("APC.txt");
        BufferedReader reader=file.reader(1024*1024);
        String line;
        try {
            int readPos=0;
            while((line=reader.readLine())!=null){
                if(line.isEmpty()||line.charAt(0)=='#'){
                    continue;
                }
                switch (readPos){
                    case 0:
                        // Only this line is trimmed; the message keeps its surrounding spaces.
                        appPackage=line.trim();
                        readPos++;
                        break;
                    case 1:
                        verifyValidOption= StringUtil.parseInt(line,0);
                        readPos++;
                        break;
                    case 2:
                        msg=line;
                        readPos++;
                        break;
                    case 3:
                        // every further line overrides the show time
                        msgShowTime=StringUtil.parseFloat(line,3);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(reader!=null){
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void verifyApp(){
        AppInfoGetter infoGetter=Helper.getInfoGetter();
        if(infoGetter==null||!infoGetter.selfVerify()||!PasConfigReader.getAppPackageCheck().equals(infoGetter.packageName)){
            verifyError();
        }
    }

    private static void verifyError(){
        int verifyOp=PasConfigReader.getVerifyValidOption();
        if(verifyOp==0){
            Gdx.app.exit();
        }else if(verifyOp==1){
            U.showMsg(PasConfigReader.getMsg(),3);
        }else if(verifyOp==2){
            // The Group's actions are replaced by a wait of the show time plus 0.3 seconds and
            // then an exit, so the default of 3 gives 3.3 seconds. Options other than 0, 1 and 2
            // do nothing.
            Group g=U.showMsg(PasConfigReader.getMsg(),PasConfigReader.getMsgShowDelay());
            g.clearActions();
            g.addAction(Actions.sequence(Actions.delay(PasConfigReader.getMsgShowDelay()),
                    Actions.delay(0.3f),
                    new CallAction() {
                @Override
                public void call() {
                    Gdx.app.exit();
                }
            }));
        }
    }
}
