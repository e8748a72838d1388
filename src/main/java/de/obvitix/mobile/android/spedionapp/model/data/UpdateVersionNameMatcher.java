/*
 * Range check on a version-name string, with optional lower and upper bounds read from XML
 * attributes and inclusive by default. All comparisons parse strings with ParsedVersionString and
 * use its isOtherVersionLargerThanThis, so ordering follows that class's rules.
 */
package de.obvitix.mobile.android.spedionapp.model.data;

import de.obvitix.mobile.android.spedionapp.util.update.tasks.ParsedVersionString;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "version", strict = false)
public class UpdateVersionNameMatcher  implements Serializable {

    private static final long serialVersionUID = -8887271135342290206L;

    @Attribute(required = false)
    public String lowestVersion;

    @Attribute(required = false)
    public String highestVersion;

    /**
     * Not mapped to XML, so parsed matchers keep the true value set by the no-arg constructor.
     */
    public boolean areVersionsInclusive;

    public UpdateVersionNameMatcher() {
        areVersionsInclusive = true;
    }


    /**
     * The current version is parsed once per call, and each bound is parsed only if it is set. In
     * inclusive mode a bound fails only when the comparison reports it lies beyond the current
     * version. Exclusive mode turns this around and requires the current version to be strictly
     * inside the bound.
     */
    public boolean matches(String currentVersion){
        ParsedVersionString currentVersionParsed=ParsedVersionString.parse(currentVersion);

        if(lowestVersion != null) {
            ParsedVersionString lowestVersionParsed=ParsedVersionString.parse(lowestVersion);

            if(areVersionsInclusive){
                if(currentVersionParsed.isOtherVersionLargerThanThis(lowestVersionParsed))
                    return false;
            }
            else{
                // Exclusive lower bound: the current version must be reported larger than
                // lowestVersion, so an equal version is rejected.
                if(!lowestVersionParsed.isOtherVersionLargerThanThis(currentVersionParsed))
                    return false;
            }
        }

        if(highestVersion != null) {
            ParsedVersionString highestVersionParsed=ParsedVersionString.parse(highestVersion);

            if(areVersionsInclusive){
                if(highestVersionParsed.isOtherVersionLargerThanThis(currentVersionParsed))
                    return false;
            }
            else{
                // Exclusive upper bound: highestVersion must be reported larger than the current
                // version, so an equal version is rejected.
                if(!currentVersionParsed.isOtherVersionLargerThanThis(highestVersionParsed))
                    return false;
            }
        }

        return true;
    }

    public String toString(){
        return "UpdateVersionNameMatcher (lowest=" + lowestVersion + ";highest=" + highestVersion + ";Incl=" + areVersionsInclusive + ")";
    }

    public UpdateVersionNameMatcher(String lowestVersion, String highestVersion, boolean areVersionsInclusive) {
        this.lowestVersion = lowestVersion;
        this.highestVersion = highestVersion;
        this.areVersionsInclusive = areVersionsInclusive;
    }
}
