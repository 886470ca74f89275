package net.zallarel.sdk.core;

import java.util.ArrayList;

import net.zallarel.sdk.BrowserEntry;

/**
 * Holds the policy's browser list, the BrowserEntry objects a click may be opened in.
 */
public class BrowserListLoader {

    private static ArrayList browsers = new ArrayList();

    /**
     * Text that is not a JSON array, such as the default "init_browser_list", gives an empty list.
     */
    public static void load(String json) {
        browsers = BrowserEntry.listFromJson(json);
    }

    public static ArrayList getBrowsers() {
        return browsers;
    }
}
