package com.miremex.automator.utils.web

import android.webkit.WebView
import org.json.JSONObject

/**
 * JSON body of POST <rest>/auth/login. The reply is read by User(JSONObject).
 */
fun getLoginParam(phone: String, email: String, password: String): String {
    return JSONObject().put("mobileNumber", phone).put("email", email).put("password", password).toString()
}

/**
 * The scripts below run in the page loaded at the time, so they act on whatever that page shows.
 */
private fun inject(webView: WebView, script: String) {
    webView.evaluateJavascript(script, null)
}

/**
 * Fills the login form of the page (the first text field and the password field) and submits it.
 * A page without an empty password field is left alone.
 */
fun byPassLogin(webView: WebView, username: String?, password: String?) {
    inject(
        webView,
        "(function(u,p){var pass=document.querySelector('input[type=password]');if(!pass||pass.value)return;" +
            "var user=document.querySelector('input[type=text],input[type=email],input[type=tel],input:not([type])');" +
            // The native setter and an input event also reach pages that keep field values in script.
            "var set=Object.getOwnPropertyDescriptor(HTMLInputElement.prototype,'value').set;" +
            "[[user,u],[pass,p]].forEach(function(f){set.call(f[0],f[1]);f[0].dispatchEvent(new Event('input',{bubbles:true}))});" +
            "var b=document.querySelector('[type=submit],[name=login]');if(b)b.click();else pass.form.submit()})(" +
            JSONObject.quote(username) + "," + JSONObject.quote(password) + ")"
    )
}

/**
 * Clicks every link or button whose text is one of texts (lower case, as a JavaScript list).
 */
private fun clickByText(webView: WebView, texts: String) {
    inject(
        webView,
        "document.querySelectorAll('a,button,[role=button]').forEach(function(e){" +
            "if([$texts].indexOf(e.textContent.trim().toLowerCase())>=0)e.click()})"
    )
}

/**
 * Declines the "save login" step that follows a login.
 */
fun byPassOneTap(webView: WebView) {
    clickByText(webView, "'not now'")
}

/**
 * Declines the save-login and notification prompts and the optional cookies.
 */
fun instagramFunctions(webView: WebView) {
    clickByText(webView, "'not now','decline optional cookies'")
}

fun byPassTikTokOpenAppDialog(webView: WebView) {
    clickByText(webView, "'not now'")
}

/**
 * Plays the paused videos that are in view.
 */
fun playTikTokVideo(webView: WebView) {
    inject(
        webView,
        "document.querySelectorAll('video').forEach(function(v){var r=v.getBoundingClientRect();" +
            "if(v.paused&&r.top<innerHeight&&r.bottom>0)v.play()})"
    )
}

/**
 * Checks the page every second until an element matching feed is there, then calls Android.onFeed()
 * once for this page.
 */
private fun startReader(webView: WebView, feed: String) {
    inject(
        webView,
        "if(!window.feedReader)window.feedReader=setInterval(function(){" +
            "if(document.querySelector('$feed')){clearInterval(window.feedReader);Android.onFeed()}},1000)"
    )
}

fun startFacebookReader(webView: WebView) {
    startReader(webView, "[role=feed],#m_news_feed_stream,article")
}

fun startInstagramReader(webView: WebView) {
    startReader(webView, "article")
}

fun startTikTokReader(webView: WebView) {
    startReader(webView, "video")
}
