/*
 * Builds a diagnostic text dump of an eco cluster by reflection. getEcoMessageEntrySet calls each
 * public parameterless method of the cluster's runtime class, except a fixed list of names, and
 * maps each method name to its result as text. Because a TreeMap collects the results, entries
 * come back sorted by method name. toString first gives the cluster a CachedPersistencer that
 * wraps a PrefsPersistencer built from the given context, then joins the entries into "name:
 * value" lines.
 */
package de.obvitix.mobile.android.spedionapp.ui.eco.details;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsPersistencer;
import de.obvitix.mobile.fms.aggregation.IAggregatedEcoFmsCluster;
import de.obvitix.mobile.fms.algorithm.group.GroupedValuesTools;
import de.obvitix.mobile.fms.model.CachedPersistencer;
import de.obvitix.mobile.fms.model.FMSVersion;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class EcoClusterMessageHelper {
    public static Set<Map.Entry<String, String>> getEcoMessageEntrySet(IAggregatedEcoFmsCluster cluster){
        try{
            // Exclusions match by name only, so every overload of a listed name is skipped; any
            // other public no-argument method is invoked whatever its prefix.
            List<String> exceptMethods = new ArrayList<String>();
            exceptMethods.add("getClass");
            exceptMethods.add("getClonedCluster");
            exceptMethods.add("hashCode");
            exceptMethods.add("toString");
            exceptMethods.add("wait");
            exceptMethods.add("notify");
            exceptMethods.add("notifyAll");

            Map<String, String> result = new TreeMap<String, String>();

            Class<? extends IAggregatedEcoFmsCluster> clusterClass = cluster.getClass();
            // getMethods includes inherited public methods, which is why the Object methods appear
            // in the exclusion list.
            Method[] methods = clusterClass.getMethods();
            for (Method method : methods) {
                // only parameterless getters that are not excluded
                if (method.getParameterTypes().length == 0 && !exceptMethods.contains(method.getName())) {
                    try {
                        // Each call has its own catch, so one failing method is logged and left
                        // out while the other entries are still collected.
                        Object methodResult = method.invoke(cluster, (Object[]) null);
                        // String concatenation turns a null result into the text "null" instead of
                        // throwing.
                        String resultString = "" + methodResult;

                        // A getGrouped result is cast to String; a non-String result throws inside
                        // the inner try, so that entry is dropped.
                        if (method.getName().startsWith("getGrouped")) {
                            resultString = GroupedValuesTools.getNiceString((String) methodResult);
                        }
                        // An FMSVersion is shown by its enum name; a null result throws here and
                        // the entry is omitted.
                        if (method.getName().startsWith("getFmsVersion")) {
                            resultString = ((FMSVersion) methodResult).name();
                        }

                        result.put(method.getName(),
                                resultString);
                    } catch (Exception e) {
                        LogEx.e("Exception at reading " + method.getName(), e);
                    }
                }
            }

            return result.entrySet();
        }catch (Exception e) {
            LogEx.e(e);
        }
        // Null is returned only when the outer try fails, and toString checks for that.
        return null;
    }
    public static String toString(IAggregatedEcoFmsCluster ecoCluster, ContextWrapper prefsProvider){
        if(ecoCluster != null){
            StringBuilder stringBuilder = new StringBuilder();
            PrefsPersistencer persistencer = new PrefsPersistencer(prefsProvider);
            CachedPersistencer cachedPersistencer = new CachedPersistencer(persistencer);
            // The persistencer is set before the entry set is built, so the reflective calls run
            // against the cluster with this persistencer in place.
            ecoCluster.setPersistencer(cachedPersistencer);

            Set<Map.Entry<String, String>> entrySet = getEcoMessageEntrySet(ecoCluster);
            if(entrySet != null){
                for (Map.Entry<String, String> entry : entrySet) {
                    // Each entry ends with CRLF, including the last one.
                    stringBuilder.append(entry.getKey()+": "+entry.getValue()+"\r\n");
                }
            }


            return stringBuilder.toString();
        }
        // A null cluster yields a fixed message rather than an empty string.
        return "ecoCluster is null";
    }

}
