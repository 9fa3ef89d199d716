/*
 * Wraps one private SharedPreferences file named by Constant.DATANAME. Each setter opens an
 * editor, writes one key and commits, and each getter supplies a fixed or computed default when
 * the key is missing. Lock state is stored per package, with the package name as the key. Optimise
 * and clean times are saved as digit strings running from year down to minute and parsed back to
 * long, so they compare with Util.getPresentTime.
 */
package com.lorvono.cheetahmobile.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lorvono.cheetahmobile.app.Constant;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SharedprefManager {
    private SharedPreferences sharedPreferences;
    private Context mContext;
    /**
     * Opens the file once per instance; MODE_PRIVATE limits it to this app.
     */
    public SharedprefManager(Context mContext){
        this.mContext=mContext;
        sharedPreferences = mContext.getSharedPreferences(Constant.DATANAME, Context.MODE_PRIVATE);

    }




    /**
     * commit writes to disk before returning; its success result is ignored here and in every
     * other setter.
     */
    public void setLastPackage(String lastPackage){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Constant.LASTPACKLOCK,lastPackage);
        editor.commit();

    }
    public String getLastPackage(){

        return  sharedPreferences.getString(Constant.LASTPACKLOCK,"");


    }
    public void setPassLock(String pass){

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Constant.PASSLOCK,pass);
        editor.commit();

    }
    public String getPassLock(){


        return  sharedPreferences.getString(Constant.PASSLOCK,"");


    }
    /**
     * The package name itself is the key, in the same file as the fixed setting keys; getAppLock
     * reads it back with false as the default.
     */
    public void setAppLock(String pack ,boolean  islock){


        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(pack,islock);
        editor.commit();

    }
    public String getPinLock(){


        return  sharedPreferences.getString(Constant.PINLOCK,"");


    }
    public void setPinLock(String pin){

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Constant.PINLOCK,pin);
        editor.commit();

    }
    /**
     * Parses the stored digit string; with nothing stored, the default "0" gives 0.
     */
    public long getLastTimeOptimal(){
        return Long.valueOf(sharedPreferences.getString(Constant.LASTTIMEAPPOPTIMAL,"0"));

    }
    /**
     * Stores the present time in the same year-to-minute digit pattern that Util.getPresentTime
     * uses, so the two compare as numbers.
     */
    public void setLastTimeOptimal(){
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyMMddHHmm");
        String strDate = sdf.format(c.getTime());

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Constant.LASTTIMEAPPOPTIMAL,strDate);
        editor.commit();
    }
    public void setLastAppScanner(){
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM HH:mm");
        String strDate = sdf.format(c.getTime());

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Constant.LASTTIMEAPPSCANNER,strDate);
        editor.commit();
    }
    /**
     * When nothing was saved, returns the current time in the same day-month hour:minute form
     * rather than an empty string.
     */
    public String getLastAppScanner(){


        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM HH:mm");
        String strDate = sdf.format(c.getTime());

        return  sharedPreferences.getString(Constant.LASTTIMEAPPSCANNER,strDate);

    }
    /**
     * Same digit format as setLastTimeOptimal; getLastAppClearn parses it back to a long, or 0 if
     * it was never saved.
     */
    public void setLastAppClearn(){
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyMMddHHmm");
        String strDate = sdf.format(c.getTime());

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Constant.LASTTIMEAPPCLEARN,strDate);
        editor.commit();
        Log.v("DKM","SAVE TIME "+strDate);

    }
    public long getLastAppClearn(){
        return Long.valueOf(sharedPreferences.getString(Constant.LASTTIMEAPPCLEARN,"0"));

    }


    public boolean getAppLock(String pack){


        return  sharedPreferences.getBoolean(pack,false);


    }
    /**
     * Returns 61 when nothing is stored under CURRENTCPU.
     */
    public int getLastCPU(){
        return  sharedPreferences.getInt(Constant.CURRENTCPU,61);
    }
    public void setCheckedPolicy(boolean check){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("polyci",check);
        editor.commit();

    }
    /**
     * Reads the literal key "polyci", defaulting to false.
     */
    public boolean getCheckedPolicy(){


        return  sharedPreferences.getBoolean("polyci",false);

    }
}
