/*
 * Returns a shared ViewModel of the requested TalvidorShareData subclass, scoped to a
 * FragmentActivity or a Fragment. Callers under the same owner get the same instance. Only
 * FragmentActivity and Fragment owners succeed.
 */
package com.talvidor.core.framework.databus;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

public class TalvidorDataBus {
    public static <T extends TalvidorShareData> T getShareData(Object context, Class<T> clazz){
        if(context instanceof FragmentActivity){
            return ViewModelProviders.of((FragmentActivity)context).get(clazz);
        }else if(context instanceof Activity){
            return ViewModelProviders.of(toFragmentActivity((Context)context))
                    .get(clazz);
        }else if(context instanceof  Context){
            return ViewModelProviders.of(toFragmentActivity((Context)context))
                    .get(clazz);
        }else if(context instanceof Fragment){
            return ViewModelProviders.of((Fragment)context).get(clazz);
        }

        // Any other object, including null, yields null rather than an exception.
        return null;
    }

    private static FragmentActivity toFragmentActivity(Context context){
        if(!(context instanceof FragmentActivity)){
            throw new MissingFragmentActivityException();
        }

        return (FragmentActivity)context;
    }

    public static class MissingFragmentActivityException extends RuntimeException{
        public MissingFragmentActivityException(){
            super("TalvidorDataBus 需要FragmentActivity作为上下文！");
        }
    }
    /**
     * Base type that bounds getShareData, so only its subclasses can be fetched as shared data.
     */
    public static class TalvidorShareData extends ViewModel{

    }
}
