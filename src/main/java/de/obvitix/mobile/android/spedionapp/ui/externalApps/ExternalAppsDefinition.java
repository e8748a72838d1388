/*
 * Describes one external app as read from XML, and turns it into a launch intent.
 * createBasicIntent tries several kinds of target in a fixed order and returns the first one the
 * package manager can resolve. createIntentWithAdditionals adds flags and extras to that intent,
 * and wraps it in a helper activity when an extra value needs expansion. Equality and hashing go
 * by name only, which lets the favourites list match entries by name.
 */
package de.obvitix.mobile.android.spedionapp.ui.externalApps;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcel;

import de.obvitix.mobile.android.spedionapp.model.ui.GeneralExtraAttributeSelector;
import de.obvitix.mobile.android.spedionapp.ui.telephone.IFavouritListEntry;
import de.obvitix.mobile.android.spedionapp.ui.tools.ExtendedDashboardModulToClassNameTranslator;
import de.obvitix.mobile.android.spedionapp.util.externalApps.AppAvailabilityChecker;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ExternalAppsDefinition", strict = false)
public class ExternalAppsDefinition implements IFavouritListEntry, Serializable {

	@Attribute(name = "useSingleTopFlag", required = false)
	private boolean useSingleTopFlag = false;

	@Attribute(name = "useClearTopFlag", required = false)
	private boolean useClearTopFlag = false;

	/**
	 * Defaults to true, so entries without this attribute are listed.
	 */
	@Attribute(name = "visibleForUser", required = false)
	private boolean visibleForUser = true;

	@Attribute(name = "showOnlyIfInstalled", required = false)
	private boolean showOnlyIfInstalled = false;
	
	/**
	 * Has no XML annotation, so it is not read from the definition XML; the favourites loading
	 * sets it at runtime.
	 */
	private boolean isFavourit;
	
	@Attribute(required = false)
	private String name;

	@Attribute(required = false)
	private boolean noLoginNeeded = false;

	@Attribute(required = false)
	private String password;

	@ElementList(name = "Additionals", required = false)
	private List<ExternalAppsAdditional> externalAppsAdditionals;

	@Element(name = "ObvitixModule", required = false)
	private String obvitixModule;

	@Element(name = "ObvitixClassName", required = false)
	private String obvitixClassName;
	
	@Element(name = "PackageName", required = false)
	private String intentPackageName;
	
	/**
	 * Inline list: each IntentName element directly under the definition adds one flattened
	 * component name.
	 */
	@ElementList(inline = true, required = false, entry="IntentName")
	private List<String> intentComponentNames = new ArrayList<String>();
	
	@ElementList(name = "PackageNameList", inline = false, required = false, entry="PackageName")
	private List<String> intentPackageNameList;

	@Element(name = "Action", required = false)
	private ActionDefinition actionDef;
	
	public ExternalAppsDefinition() {
		super();
	}

	/**
	 * Resolves the first launchable target, trying component names, package
	 * names, the action, the Obvitix class name and the Obvitix module in turn.
	 * @return the intent to start, or null if nothing can be launched
	 */
	public Intent createBasicIntent(Context ctx) {
			
		// A component name is used only if the checker reports it installed. If unflattening
		// throws, the error is logged and the next name is tried.
		for (String intentComponentName: getIntentComponentNames()) {
			if (AppAvailabilityChecker.isAppInstalledWithName(intentComponentName, ctx.getPackageManager())) {
				try {
					final Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.setComponent(ComponentName.unflattenFromString(intentComponentName));
					return intent;
				} catch (Exception e) {
					LogEx.e("Exception at start External App with Component", e);
				}
			}
		}
		
		if (intentPackageNameList == null) {
			intentPackageNameList = new ArrayList<String>();
		}
		// The single PackageName element is appended, so it is tried after the entries of
		// PackageNameList.
		if (intentPackageName != null) {
			intentPackageNameList.add(intentPackageName);
		}
		for (String name : intentPackageNameList) {
			// Null or empty package names are skipped.
			if (name == null || name.length() <= 0) {
				continue;
			}
			Intent i = ctx.getPackageManager()
					.getLaunchIntentForPackage(name);
			// The package manager gives null when the package has no launch intent, so the loop
			// moves on.
			if (i != null) {
				return i;
			}
		}

		ActionDefinition actionDef = getActionDef();
		if (actionDef != null) {
			try {
				String uri = actionDef.getUri();
				Intent basicIntent = new Intent(actionDef.getName());

				// Without a URI the intent carries only the action. With one, it is rebuilt with
				// the parsed data URI.
				if (uri != null && uri.length() != 0) {
					Uri u = Uri.parse(uri);
					basicIntent = new Intent(actionDef.getName(),
							u);
				}

				if (actionDef.getCategories() != null) {
					for (String category : actionDef.getCategories()) {
						basicIntent.addCategory(category);
					}
				}
				if (actionDef.getType() != null) {
					basicIntent
							.setType(actionDef.getType());
				}

				// The action intent is returned only when the checker finds a handler. Otherwise,
				// or if building it throws, resolution falls through to the class-name targets.
				if (AppAvailabilityChecker
						.isAppInstalledWithAction(basicIntent,
								ctx.getPackageManager())) {
					return basicIntent;
				}
			} catch (Exception e) {
				LogEx.e("Excpetion at start External App with Action", e);
			}
		}
		
		if (obvitixClassName != null) {
			final Intent intent = new Intent();
			// The class name is resolved inside this app's own package, because it uses the
			// context's package.
			intent.setClassName(ctx, obvitixClassName);

			final PackageManager pm = ctx.getPackageManager();
			final List<ResolveInfo> activities = pm.queryIntentActivities(intent,
					PackageManager.MATCH_DEFAULT_ONLY);
			// Returned only when at least one activity matches with MATCH_DEFAULT_ONLY.
			if (activities.size() > 0) {
				return intent;
			}
		}
		
		if (obvitixModule != null) {
			// The translator may give null for an unknown module, in which case the method ends
			// with null.
			final Intent intent = ExtendedDashboardModulToClassNameTranslator
					.getIntentForModule(obvitixModule, ctx);
			if (intent != null) {
				final PackageManager pm = ctx.getPackageManager();
				final List<ResolveInfo> activities = pm.queryIntentActivities(
						intent, PackageManager.MATCH_DEFAULT_ONLY);
				if (activities.size() > 0) {
					return intent;
				}
			}
		}
		
		return null;
	}
		
	public Intent createIntentWithAdditionals(Context ctx) {
		Intent intent = null;
		
		intent = createBasicIntent(ctx);

		// Nothing resolvable means no flags or extras are applied, and the caller gets null.
		if (intent == null) {
			return null;
		}
		
		if (useSingleTopFlag) {
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		if (useClearTopFlag) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		
		boolean needsWrapper = false;
		if (externalAppsAdditionals != null) {
			for (ExternalAppsAdditional va : externalAppsAdditionals) {
				// Each additional becomes a string extra; a later entry with the same key
				// overwrites an earlier one.
				intent.putExtra(va.getKey(), va.getValue());
				// One additional whose value has extra attributes is enough to require the
				// wrapper.
				needsWrapper |= GeneralExtraAttributeSelector.hasExtraAttributes(va.getValue());
			}

			if (needsWrapper) {
				// we need to start the activity with a wrapper
				Intent wrapperIntent = new Intent(ctx, StartExternalAppWithAdditionalsActivity.class);
				// The prepared intent, with its flags and extras, travels inside the wrapper
				// intent, and the wrapper is returned instead.
				wrapperIntent.putExtra("EXTRA_INTENT", intent);
				intent = wrapperIntent;
			}
		}
		return intent;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ExternalAppsDefinition)) {
			return false;
		}
		ExternalAppsDefinition oDef = (ExternalAppsDefinition) obj;
		// Two definitions are equal when their names are equal, whatever their targets.
		return name.equals(oDef.name);
	}

	@Override
	public int hashCode() {
		// Consistent with equals because it depends only on name. Example: a name whose hashCode
		// is 5 gives 17 * 31 + 5 = 532.
		return 17 * 31 + name.hashCode();
	}

	public ExternalAppsDefinition(String name,
			List<String> intentComponentNames) {
		super();
		this.name = name;
		this.intentComponentNames = intentComponentNames;
	}

	private ExternalAppsDefinition(Parcel in) {
		setName(in.readString());
		intentComponentNames = new ArrayList<String>();
		in.readStringList(intentComponentNames);
		intentPackageName = in.readString();
	}
	
	public ActionDefinition getActionDef() {
		return actionDef;
	}

	public List<String> getIntentComponentNames() {
		return intentComponentNames;
	}
	
	public String getIntentPackageName() {
		return intentPackageName;
	}

	public String getName() {
		return name;
	}

	public String getPassword() {
		return password;
	}

	@Override
	public boolean isFavourit() {
		return isFavourit;
	}
	
	public boolean isNoLoginNeeded() {
		return noLoginNeeded;
	}

	/**
	 * Any non-null password counts, including an empty one.
	 */
	public boolean isPasswordProtected() {
		return password != null;
	}

	public boolean isShowOnlyIfInstalled() {
		return showOnlyIfInstalled;
	}
	
	public boolean isVisibleForUser() {
		return visibleForUser;
	}
	
	public void setActionDef(ActionDefinition actionDef) {
		this.actionDef = actionDef;
	}
	
	@Override
	public void setFavourit(boolean fav) {
		isFavourit = fav;
	}
	
	public void setIntentComponentNames(List<String> intentClassNames) {
		this.intentComponentNames = intentClassNames;
	}

	public void setIntentPackageNameList(List<String> packagenList) {
		this.intentPackageNameList = packagenList;
	}

	public void setName(String name) {
		this.name = name;
	}
}
