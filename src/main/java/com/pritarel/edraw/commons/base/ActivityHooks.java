package com.pritarel.edraw.commons.base;

/**
 * Lifecycle hooks that BaseActivity and BaseFragment call while building their screen.
 */
public interface ActivityHooks {

    /**
     * Called once the binding is set as the content (activity onCreate, fragment onViewCreated).
     */
    default void initView() {
    }

    boolean isStatusBarTransparent();

    /**
     * @return the id of the title bar view, 0 or less for none.
     */
    int getTitleBarId();

    /**
     * Called after the view, the data and the title bar are set up.
     */
    void onContentReady();

    default void initListener() {
    }
}
