/*
 * Creates an AdapterBase from a class name by reflection. getClass loads the class and accepts it
 * only if it extends AdapterBase and has a public constructor taking one Map. getAdapter then
 * calls that constructor with the parameters. Any failure is logged and gives null.
 */
package com.jalreza.legacyintersitial.mediationadapter;

import com.jalreza.common.Log;

import java.util.Map;

public class AdapterFactory {
    public static AdapterBase getAdapter(String clsName, Map<String, String> parameters) {
        try {
            Class<AdapterBase> cls = getClass(clsName);
            if (cls == null) {
                return null;
            }

            return cls.getConstructor(Map.class)
                    .newInstance(parameters);
        } catch (Exception e) {
            Log.e(e);
        }
        return null;
    }

    /**
     * アダプタとして利用可能なクラスかチェック
     *
     * @param clsName 調査対象クラス名
     * @return AdapterBaseのクラス
     */
    private static Class<AdapterBase> getClass(String clsName) {
        try {
            Class<AdapterBase> base = AdapterBase.class;
            Class<?> cls = Class.forName(clsName);
            if (base.isAssignableFrom(cls)) {
                // Throws NoSuchMethodException when there is no public Map constructor, so the
                // class is rejected here.
                cls.getConstructor(Map.class);
                return (Class<AdapterBase>) cls;
            }
            return null;
        } catch (Exception e) {
            Log.i(e);
            return null;
        }
    }
}
