/*
 * Holds fixed Locale constants for the SDK's language switch; some reuse Locale's predefined
 * values, the others are built from language and country codes.
 */
package com.velnedor.sdk.base;

import java.util.Locale;

/****
 * The languages the SDK can be switched to (MIDBaseUpdateLocale / MIDLocaleUtils).
 **/
public class MIDBaseParam {
	public static final Locale LOCALE_CHINESE = Locale.SIMPLIFIED_CHINESE;
	public static final Locale LOCALE_TRADITIONAL_CHINESE = Locale.TRADITIONAL_CHINESE;
	/**
	 * Language only, with no country, unlike the regional English locales below.
	 */
	public static final Locale LOCALE_English = Locale.ENGLISH;
	public static final Locale LOCALE_SG = new Locale("en", "SG");
	public static final Locale LOCALE_PH = new Locale("en", "PH");
	public static final Locale LOCALE_TH = new Locale("th", "TH");
	/**
	 * "in" is the legacy Indonesian code that java.util.Locale historically uses in place of "id".
	 */
	public static final Locale LOCALE_ID = new Locale("in", "ID");
	public static final Locale LOCALE_MY = new Locale("zh", "MY");
	public static final Locale LOCALE_RU = new Locale("ru", "RU");
	public static final Locale LOCALE_DE = Locale.GERMANY;
	public static final Locale LOCALE_FR = Locale.FRANCE;
	public static final Locale LOCALE_ES = new Locale("es", "ES");
	public static final Locale LOCALE_IT = Locale.ITALY;
	public static final Locale LOCALE_PT = new Locale("pt", "PT");
}
