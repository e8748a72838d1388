/*
 * Binder stub that adds and removes client callbacks in the owning service's RemoteCallbackList.
 * It remembers the last callback registered through it, so at most one callback registered this
 * way is active at a time. Both calls are logged.
 */
package de.obvitix.mobile.navigation.base;

abstract public class AbstractNavigationWrapperStub extends INavigationWrapper.Stub {

	final private AbstractNavigationWrapperService abstractNavigationWrapperService;

	private INavigationWrapperCallback lastRegisterdCallback;

	public AbstractNavigationWrapperStub(final AbstractNavigationWrapperService pabstractNavigationWrapperService) {
		abstractNavigationWrapperService = pabstractNavigationWrapperService;
	}

	@Override
	public void entferneCallback(INavigationWrapperCallback callback) {
		abstractNavigationWrapperService.addLog("Entferne Callback " + callback);
		abstractNavigationWrapperService.getRemoteCallbackList().unregister(callback);

	}

	@Override
	public void registriereCallback(INavigationWrapperCallback callback) {

		// A second registration replaces the first: the previous callback is unregistered before
		// the new one is added.
		if (lastRegisterdCallback != null) {

			entferneCallback(lastRegisterdCallback);
			lastRegisterdCallback = null;
		}

		abstractNavigationWrapperService.addLog("Register Callback " + callback);
		abstractNavigationWrapperService.getRemoteCallbackList().register(callback);

		lastRegisterdCallback = callback;
	}

}
