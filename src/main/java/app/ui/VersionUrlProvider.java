/*
 * Builds the version-check URL by appending the subclass's product name as a product query
 * parameter to a fixed address.
 */
package app.ui;

import com.metaforge.util.UpdateChecker;

public abstract class VersionUrlProvider extends UpdateChecker {

    private static final String VERSION_URL = "https://www.gameserver.example/olg/version";
    
    protected abstract String getProduct();
    
    protected final String getVersionUrl() {
    	return VERSION_URL+"?product="+getProduct();
    }
}
