/*
 * Uploads profile changes as a multipart form and returns the server's raw reply text as the
 * response payload. PostProfileParams turns each non-empty field into a name/value pair, with a
 * parallel metadata entry at the same index. processEvent takes those two lists, may append the
 * personal photo as a PNG part, posts them to the update-profile URL and classifies the reply.
 * Unlike the GET requests in this package, the session id travels in the form body, so the URL
 * carries no query. A reply counts as an error when its text contains "errorid" in any case;
 * otherwise the whole body is returned with SUCCESS_PLAIN.
 */
package com.ralvafen.android.events.requests.authorization;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.events.params.NetworkGetParams;
import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.Utils;
import com.ralvafen.android.utils.fileutils.FileUtils;
import com.ralvafen.android.utils.fileutils.ImageFileUtils;
import com.ralvafen.android.utils.network.NetworkUtils;
import com.ralvafen.android.utils.network.data.ByteArrayNameObjectPair;
import com.ralvafen.android.utils.network.data.NameObjectPair;
import com.ralvafen.android.utils.network.data.PostMetadata;
import com.ralvafen.android.utils.network.data.StringNameObjectPair;

import events.basic.BasicRequestEvent;
import events.basic.BasicResponseEvent;
import events.commonparams.SessionIdParams;

import interfaces.codes.EventResult;
import interfaces.events.RequestEvent;
import interfaces.exceptions.BadParamsException;
import interfaces.exceptions.HttpResponseException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

public class RequestPostProfileEvent extends BasicRequestEvent<RequestPostProfileEvent.PostProfileParams,
        RequestPostProfileEvent.PostProfileResponseEvent, String> {
    public RequestPostProfileEvent(Context context, PostProfileParams params,
                                   String sourceIdentity, String jobId) {
        super(context, params, sourceIdentity, "EVENT: post profile request from " + sourceIdentity, jobId);
    }

    @Override
    public PostProfileResponseEvent createResponse(EventResult eventResult, String parsedData) {
        return new PostProfileResponseEvent(eventResult, this, parsedData, getSourceIdentity());
    }

    @Override
    public PostProfileResponseEvent processEvent() throws BadParamsException,
            HttpResponseException, IOException, JSONException {
        URL url;
        try {
            url = getEventData().getURL();
            LogHelper.debug(url.toString());
        } catch (MalformedURLException e) {
            throw new BadParamsException();
        }

        // These are the params' own cached lists, so the photo part added below is appended to
        // them directly. The two lists must stay index-aligned, with one metadata entry per pair.
        List<NameObjectPair> nameValuePairs = getEventData().getNameValuePairs();
        List<PostMetadata> metadata = getEventData().getMetadata();

        // The photo is attached only when deletePhoto is null or false and a photo Uri is set.
        // With deletePhoto true and a photo given, only photo_del=Y is sent and the image is not
        // read.
        if (!(getEventData().deletePhoto != null && getEventData().deletePhoto) && getEventData().personalPhoto != null) {
            addPhotoToRequest(nameValuePairs, metadata, getEventData().personalPhoto);
        }

        // The pairs and metadata are handed over side by side. The upload helper receives the i-th
        // metadata entry alongside the i-th pair.
        String result = NetworkUtils.postMultipartFormToServer(url, nameValuePairs, metadata);
        LogHelper.debug("holy shit a result", result);
        PostProfileResponseEvent response;
        if (result == null || TextUtils.isEmpty(result)) {
            response = createResponse(EventResult.SUCCESS_BUT_NO_DATA, null);
        } else {
            // Error detection is a substring test, not JSON parsing, so a reply that is not JSON
            // cannot throw here.
            if (isErrorResponse(result)) {
                response = createResponse(EventResult.FAILURE_OF_EXECUTION, null);
                response.appendMessage(NetworkUtils.parseErrorMessage(result));
            } else {
                // The unparsed reply body itself becomes the payload of a successful response.
                response = createResponse(EventResult.SUCCESS_PLAIN, result);
            }
        }
        return response;
    }

    /**
     * Reads the image behind the Uri, encodes it as PNG and appends it under the field
     * "personal_photo". The matching metadata entry gives content type image/png and the file's
     * name, and pair and metadata are added together so the lists stay aligned.
     */
    private void addPhotoToRequest(List<NameObjectPair> nameValuePairs,
                                   List<PostMetadata> metadata, Uri imageUri)
                                    throws BadParamsException {
        // The part's file name is the last component of the path that FileUtils resolves for the
        // Uri.
        String filename = new File(FileUtils.getPath(getContext(), imageUri)).getName();
        LogHelper.debug("in add image to request, filename: " + filename);
        Bitmap image;
        try {
            // A FileNotFoundException while decoding is logged and rethrown as BadParamsException,
            // so an unreadable image fails the whole request before anything is posted.
            image = ImageFileUtils.decodeImageUri(getContext(), imageUri, 200, 200);
        } catch (FileNotFoundException e) {
            LogHelper.debugException(RequestPostProfileEvent.class.getSimpleName(), e);
            throw new BadParamsException();
        }
        byte[] array = Utils.imageToByteArray(image, Bitmap.CompressFormat.PNG, 100);
        nameValuePairs.add(new ByteArrayNameObjectPair("personal_photo", array));
        metadata.add(new PostMetadata("image/png", filename, null));
    }

    /**
     * Lower-cases with Locale.ROOT so the test does not depend on the device locale. {"ErrorID":3}
     * matches, and so does any reply containing "errorid" anywhere in its text.
     */
    private boolean isErrorResponse(String serverResponse) {
        return serverResponse.toLowerCase(Locale.ROOT).contains("errorid");
    }

    /**
     * The fields are public and mutable, but the form lists are built once on first access.
     * Changing a field after getNameValuePairs or getMetadata has been called does not change what
     * is sent.
     */
    public static class PostProfileParams extends SessionIdParams implements NetworkGetParams {

        private List<NameObjectPair> nameValuePairs;
        public String email;
        public String name;
        public String lastName;
        public String personalPhone;
        public String blogAlias;
        public String password;
        public Boolean deletePhoto;
        public Uri personalPhoto;
        private List<PostMetadata> metadata;

        public PostProfileParams(String sessionId, String email, String name,
                                              String lastName, String personalPhone,
                                              String blogAlias, String password,
                                              Boolean deletePhoto,
                                              Uri personalPhoto) {
            super(sessionId);
            this.email = email;
            this.name = name;
            this.lastName = lastName;
            this.personalPhone = personalPhone;
            this.blogAlias = blogAlias;
            this.password = password;
            this.deletePhoto = deletePhoto;
            this.personalPhoto = personalPhoto;
        }

        @Override
        public URL getURL() throws MalformedURLException {
            // No query parameters are added; all profile data, including the session id, goes in
            // the multipart body.
            Uri.Builder builder = RalvaFenApi.getUpdateProfileBuilder();
            builder.appendEncodedPath("");
            Uri builtUri = builder.build();
            return new URL(builtUri.toString());
        }

        /**
         * Either getter builds both lists, so after whichever is called first, both lists exist
         * and correspond.
         */
        public List<NameObjectPair> getNameValuePairs() {
            if (nameValuePairs == null) {
                buildNameValuePairs();
            }
            return nameValuePairs;
        }

        public List<PostMetadata> getMetadata() {
            if (metadata == null) {
                buildNameValuePairs();
            }
            return metadata;
        }

        /**
         * Null or empty strings are left out of the form. Plain fields get a null metadata entry,
         * while name, last_name and blog_alias get a UTF-8 charset entry. For example, session
         * "abc", email "", name "Ann", deletePhoto false gives pairs md5, name and photo_del=N,
         * with metadata null, UTF-8 and null.
         */
        private void buildNameValuePairs() {
            nameValuePairs = new ArrayList<NameObjectPair>();
            metadata = new ArrayList<PostMetadata>();
            if (!TextUtils.isEmpty(getSessionId())) {
                nameValuePairs.add(new StringNameObjectPair("md5", getSessionId()));
                metadata.add(null);
            }
            if (!TextUtils.isEmpty(email)) {
                nameValuePairs.add(new StringNameObjectPair("email", email));
                metadata.add(null);
            }
            if (!TextUtils.isEmpty(name)) {
                nameValuePairs.add(new StringNameObjectPair("name", name));
                metadata.add(new PostMetadata(null, null, "UTF-8"));
            }
            if (!TextUtils.isEmpty(lastName)) {
                nameValuePairs.add(new StringNameObjectPair("last_name", lastName));
                metadata.add(new PostMetadata(null, null, "UTF-8"));
            }
            if (!TextUtils.isEmpty(personalPhone)) {
                nameValuePairs.add(new StringNameObjectPair("personal_mobile", personalPhone));
                metadata.add(null);
            }
            if (!TextUtils.isEmpty(blogAlias)) {
                nameValuePairs.add(new StringNameObjectPair("blog_alias", blogAlias));
                metadata.add(new PostMetadata(null, null, "UTF-8"));
            }
            if (!TextUtils.isEmpty(password)) {
                nameValuePairs.add(new StringNameObjectPair("password", password));
                metadata.add(null);
            }
            // A null deletePhoto sends no photo_del field at all. True sends "Y" and false sends
            // "N".
            if (deletePhoto != null) {
                if (deletePhoto) {
                    nameValuePairs.add(new StringNameObjectPair("photo_del", "Y"));
                    metadata.add(null);
                } else {
                    nameValuePairs.add(new StringNameObjectPair("photo_del", "N"));
                    metadata.add(null);
                }
            }
        }
    }

    public static class PostProfileResponseEvent extends
            BasicResponseEvent<String> {

        /**
         * The constructor is package-private, so responses are built through createResponse of the
         * request event.
         */
        PostProfileResponseEvent(
                EventResult postProfileResponseEventResult,
                RequestEvent<?, ?, ?> postProfileSendRequestEvent,
                String eventResult, String RequestId) {
            super(postProfileResponseEventResult, postProfileSendRequestEvent, eventResult,
                    RequestId, "EVENT: post profile response for " + RequestId);
        }

    }
}
