/*
 * Runs as an AsyncTask whose background step ignores its arguments and returns the newVersion
 * field as its result.
 */
package com.quaneza.mobile.Tool;

import android.os.AsyncTask;

public class VersionChecker extends AsyncTask<String, String, String> {

    private String newVersion;

    @Override
    protected String doInBackground(String... params) {

        return newVersion;
    }
}
