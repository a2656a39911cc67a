/*
 * Holds the process-wide twitter4j client and request token behind one static instance. The
 * constructor builds a factory from the consumer key and secret and an unauthenticated client.
 * setTwitterFactory swaps in a client bound to an access token, and getRequestToken fetches a
 * token for the callback URL once and caches it. reset discards all of this by replacing the
 * static instance.
 */
package com.ralvafen.android.utils.twitteroauth;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public final class TwitterUtil {

    private Twitter twitter;

    private RequestToken requestToken = null;
    private TwitterFactory twitterFactory = null;

    static TwitterUtil instance = new TwitterUtil();

    private TwitterUtil() {
        ConfigurationBuilder configurationBuilder = new ConfigurationBuilder();
        configurationBuilder.setOAuthConsumerKey(ConstantValues.TWITTER_CONSUMER_KEY);
        configurationBuilder.setOAuthConsumerSecret(ConstantValues.TWITTER_CONSUMER_SECRET);
        Configuration configuration = configurationBuilder.build();
        twitterFactory = new TwitterFactory(configuration);
        twitter = twitterFactory.getInstance();
    }

    public TwitterFactory getTwitterFactory() {
        return twitterFactory;
    }

    public void setTwitterFactory(final AccessToken accessToken) {
        this.twitter = this.twitterFactory.getInstance(accessToken);
    }

    public Twitter getTwitter() {
        return twitter;
    }

    public RequestToken getRequestToken() {
        if (null == requestToken) {
            try {
                // On a TwitterException the field stays null, so this call returns null and the
                // next call tries again.
                requestToken = this.twitterFactory.getInstance().getOAuthRequestToken(ConstantValues.TWITTER_CALLBACK_URL);
            } catch (TwitterException e) {
                e.printStackTrace();
            }
        }
        return requestToken;
    }

    public static TwitterUtil getInstance() {
        return instance;
    }

    public void reset() {
        // Callers that kept the old instance keep its client and token; only later getInstance
        // calls see the fresh one.
        instance = new TwitterUtil();
    }
}
