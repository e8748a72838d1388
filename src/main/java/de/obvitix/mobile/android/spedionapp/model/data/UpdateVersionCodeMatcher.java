/*
 * Range check on a numeric app version code, with optional lower and upper bounds read from XML
 * attributes. Bounds are inclusive by default, and isEnabled reports whether any bound is set.
 */
package de.obvitix.mobile.android.spedionapp.model.data;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "versionCode", strict = false)
public class UpdateVersionCodeMatcher  implements Serializable {

    private static final long serialVersionUID = -8887271135342290206L;

    @Attribute(required = false)
    public Long lowestVersion;

    @Attribute(required = false)
    public Long highestVersion;

    /**
     * Not mapped to XML, so it keeps the value from the chosen constructor, which is true for the
     * no-arg constructor.
     */
    public boolean areVersionsInclusive;

    public UpdateVersionCodeMatcher() {
        areVersionsInclusive = true;
    }


    /**
     * With lowest 100 and highest 200, inclusive matching accepts 100 and 200 and rejects 99.
     * Exclusive matching rejects 100 and 200 but accepts 150. The current code is unboxed, so it
     * must be non-null whenever a bound is set.
     */
    public boolean matches(Long currentVersionCode){
        if(lowestVersion != null) {
            if(areVersionsInclusive){
                if(currentVersionCode<lowestVersion)
                    return false;
            }
            else{
                if(currentVersionCode<=lowestVersion)
                    return false;
            }
        }

        if(highestVersion != null) {
            if(areVersionsInclusive){
                if(currentVersionCode>highestVersion)
                    return false;
            }
            else{
                if(currentVersionCode>=highestVersion)
                    return false;
            }
        }

        return true;
    }

    public String toString(){
        return "UpdateVersionCodeMatcher (lowest=" + lowestVersion + ";highest=" + highestVersion + ";Incl=" + areVersionsInclusive + ")";
    }

    public UpdateVersionCodeMatcher(Long lowestVersion, Long highestVersion, boolean areVersionsInclusive) {
        this.lowestVersion = lowestVersion;
        this.highestVersion = highestVersion;
        this.areVersionsInclusive = areVersionsInclusive;
    }

    /**
     * True when at least one bound is set. UpdateSelection uses this to choose between the code
     * matcher and the name matcher.
     */
    public boolean isEnabled(){
        return (lowestVersion != null || highestVersion != null);
    }
}
