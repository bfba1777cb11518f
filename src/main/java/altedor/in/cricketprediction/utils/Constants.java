/*
 * Builds the service endpoint URLs by joining a base address, the service path and an endpoint
 * name, each fixed once when the class loads.
 */
package altedor.in.cricketprediction.utils;

public class Constants {

	/**
	 * Read from the system property cricketprediction.baseUrl, with the default as fallback; it
	 * needs a trailing slash because the service path is appended directly.
	 */
	public static final String baseUrl = System.getProperty("cricketprediction.baseUrl", "https://api.host.example/");
	public static final String service = "RestServicePrediction.svc/";
	public static final String DISCLAIMER_URL = baseUrl + service + "Disclaimer";
	public static final String LANDING_PAGE_URL = baseUrl + service + "HeadMaster";
	public static final String MASTER_URL = baseUrl + service + "AppMaster";
	public static final String PACKAGES_URL = baseUrl + service + "Packages";
	public static final String SUBMIT_IMEI = baseUrl + service + "AppDownload/";
	public static final String UPCOMING_MATCHES_URL = baseUrl + service + "UpcommingMatch";
}
