/*
 * Final subclass of api.ApiBase that declares no members of its own.
 */
package app.actions;

public final class BaseApiCall extends api.ApiBase { }
