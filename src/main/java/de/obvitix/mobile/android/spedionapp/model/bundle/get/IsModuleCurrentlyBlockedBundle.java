/*
 * Get bundle that says whether a module is blocked and carries the class and action names to
 * start. It copies these fields one by one into and out of an Android Bundle. buildBundle writes
 * three keys on top of the superclass result, and buildObject reads the same keys after the
 * superclass restore. The key strings in both methods must therefore stay identical.
 */
package de.obvitix.mobile.android.spedionapp.model.bundle.get;

import android.os.Bundle;

import de.obvitix.mobile.android.spedionapp.model.bundle.IBuildableBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;

/**
 * Bundle which indicates if a module is currently blocked
 * Uses the Class name as identifier
 */
public class IsModuleCurrentlyBlockedBundle extends AbstractGetBundle
{
    /**
     * The field is a primitive boolean, so it defaults to false, and a missing key also reads back
     * as false through getBoolean.
     */
    private boolean isBlocked;
    
    private String classToStart;
    
    /**
     * No constructor sets this field; it reaches the bundle only through setActionToStart.
     */
    private String actionToStart;
    
    public IsModuleCurrentlyBlockedBundle()
    {
        super();
        super.bundleIdentifyer = 1051;
		dataType = DataType.INFO;
    }
    
    public IsModuleCurrentlyBlockedBundle(final String classToStart)
    {
        this();
        setClassToStart(classToStart);
    }
    
    /**
     * Passing a null Boolean throws NullPointerException when setBlocked unboxes it into the
     * primitive field.
     */
    public IsModuleCurrentlyBlockedBundle(final Boolean isBlocked)
    {
        this();
        setBlocked(isBlocked);
    }
    
    public IsModuleCurrentlyBlockedBundle(final String classToStart, final Boolean isBlocked)
    {
        this();
        setClassToStart(classToStart);
        setBlocked(isBlocked);
    }
    
    @Override
    public Bundle buildBundle()
    {
        final Bundle result = super.buildBundle();
        result.putBoolean("isBlocked", isBlocked);
        result.putString("classToStart", classToStart);
        result.putString("actionToStart", actionToStart);
        return result;
    }
    
    @Override
    public IBuildableBundle buildObject(final Bundle bundle)
    {
        final IBuildableBundle superGetBundle = super.buildObject(bundle);
        isBlocked = bundle.getBoolean("isBlocked");
        // getString yields null for a missing key, so names that were never written come back as
        // null.
        classToStart = bundle.getString("classToStart");
        actionToStart = bundle.getString("actionToStart");
        return superGetBundle;
    }
    
    public Boolean isBlocked()
    {
        return isBlocked;
    }
    
    public void setBlocked(Boolean isBlocked)
    {
        this.isBlocked = isBlocked;
    }
    
    @Override
    public void visit(IGetBundleVisitor visitor)
    {
        visitor.visit(this);
    }
    
    public String getActionToStart()
    {
        return actionToStart;
    }
    
    public String getClassToStart()
    {
        return classToStart;
    }
    
    public void setActionToStart(final String actionToStart)
    {
        this.actionToStart = actionToStart;
    }
    
    public void setClassToStart(final String classToStart)
    {
        this.classToStart = classToStart;
    }
}
