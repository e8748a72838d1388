/*
 * A favourite for a device command from KnoxCommandLists, identified by the simple class name of
 * the command object. addButton adds a button only when ELM is activated and the command is both
 * found and supported by the device. In every other case it adds nothing and logs nothing. The
 * button runs the command through KnoxCommandExecutor with visible feedback.
 */
package de.obvitix.mobile.android.spedionapp.model.ui;

import android.content.Context;
import android.view.View;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.device.knox.KnoxServiceWorker;
import de.obvitix.mobile.android.spedionapp.ui.tools.ExtendedDashboardModulsManager;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommandViewableByUser;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommandViewableByUserWithIcon;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxCommandExecutor;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxCommandLists;
import de.obvitix.mobile.android.spedionapp.util.ui.swipeView.MenuButtonValues;
import de.obvitix.mobile.android.spedionapp.util.ui.swipeView.MenuButtonValuesList;

public class FavoriteKnoxModule implements IFavoriteModule {

	private static final long serialVersionUID = 5376245176553842849L;

	private String knoxCommandName;

	public FavoriteKnoxModule(String knoxCommandName) {
		this.knoxCommandName = knoxCommandName;
	}

	/**
	 * Returns the first user-executable command whose simple class name equals the stored name, or
	 * null when none does.
	 */
	private IKnoxCommandViewableByUser getKnoxCommand() {
		for (IKnoxCommandViewableByUser knoxCommand : KnoxCommandLists.COMMANDS_EXECUTABLE_BY_USER) {
			if (knoxCommand.getClass().getSimpleName().equals(knoxCommandName)) {
				return knoxCommand;
			}
		}
		return null;
	}

	@Override
	public void addButton(MenuButtonValuesList values, ExtendedDashboardModulsManager extendedDashboardModulsManager,
	        final Context context) {

		if (KnoxServiceWorker.isKnoxELMAlreadyActivated(context)) {
			// Declared final so the anonymous click listener can capture it, as it does the
			// context parameter.
			final IKnoxCommandViewableByUser knoxCommand = getKnoxCommand();
			if (knoxCommand != null && KnoxCommandExecutor.checkIfCommandIsSupportedByDevice(knoxCommand)) {
				// Default icon, used unless the command also supplies its own icon.
				int icon = R.drawable.ic_tools;
				if (knoxCommand instanceof IKnoxCommandViewableByUserWithIcon) {
					icon = ((IKnoxCommandViewableByUserWithIcon) knoxCommand).getIcon();
				}
				// Adds to values directly instead of through the manager. The label comes from the
				// command's display name, not from the stored name.
				values.add(new MenuButtonValues(knoxCommand.getDisplayName(), icon, new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						KnoxCommandExecutor.executeCommandWithVisibleFeedback(knoxCommand, context);
					}
				}, this));
			}
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Equal only when both stored command names are equal and non-null.
		if (obj instanceof FavoriteKnoxModule) {
			FavoriteKnoxModule favoriteKnoxModule = (FavoriteKnoxModule) obj;
			if (favoriteKnoxModule.knoxCommandName != null
			        && favoriteKnoxModule.knoxCommandName.equals(knoxCommandName)) {
				return true;
			}
		}
		return false;
	}

	@Override
    public String getStringRepresentation() {
		return knoxCommandName;
    }
}
