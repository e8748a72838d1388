/*
 * Adapts PrefsHelper to the IPersistencer interface for code that holds only a ContextWrapper,
 * passing strings and serializable objects straight through. The eco ranking weighting is loaded
 * from preferences once, during construction, and served from memory afterwards.
 */
package de.obvitix.mobile.android.spedionapp.util.prefs;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.fms.eco.EcoTotalRankingWeighting;
import de.obvitix.mobile.fms.model.IPersistencer;
import de.obvitix.mobile.fms.model.grade.IEcoTotalRankingWeighting;

import java.io.Serializable;

public class PrefsPersistencer implements IPersistencer
{
    private final ContextWrapper context;

    protected IEcoTotalRankingWeighting ecoTotalRankingWeighting;

    public PrefsPersistencer(ContextWrapper context)
    {
        this.context = context;

        // init runs inside the constructor, so a subclass override runs before that subclass's own
        // field initializers.
        init();
    }
    
    protected void init() 
    {
    	ecoTotalRankingWeighting = EcoTotalRankingWeighting.loadFromPrefs(context);
	}
    
    @Override
    public String load(String key, String defaultValue)
    {
        // Goes through loadString, so only the caller's default applies, not the Prefs defaults.
        return PrefsHelper.loadString(context, key, defaultValue);
    }
    
    @Override
    public <T extends Serializable> T loadObject(String key)
    {
        return ((T)PrefsHelper.loadObject(context, key, null));
    }

    @Override
    public void save(String key, String value)
    {
        PrefsHelper.saveString(context, key, value);
    }

    @Override
    public <T extends Serializable> void saveObject(String key, T serializable)
    {
        PrefsHelper.saveObject(context, key, serializable);
    }

    @Override
	public IEcoTotalRankingWeighting getEcoTotalRankingWeighting() 
	{
		return ecoTotalRankingWeighting;
	}
}
