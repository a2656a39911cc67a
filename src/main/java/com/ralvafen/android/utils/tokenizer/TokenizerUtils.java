/*
 * Builds an inverted index from item names to the items whose names contain each word, for news,
 * blogs and videos, and writes it to the database. Each write method first groups items by token
 * with indexByWord. It then runs a batch task inside the relation DAO's callBatchTasks and logs
 * the elapsed time. Tokenizing strips non-letters, lowercases, splits on single spaces and drops
 * tokens shorter than two characters. getToken finds a stored Token by value or creates and
 * persists a new one.
 */
package com.ralvafen.android.utils.tokenizer;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.ralvafen.android.data.model.Blog;
import com.ralvafen.android.data.model.News;
import com.ralvafen.android.data.model.Video;
import com.ralvafen.android.data.model.search.Token;
import com.ralvafen.android.data.model.supplementary.TokenBlog;
import com.ralvafen.android.data.model.supplementary.TokenNews;
import com.ralvafen.android.data.model.supplementary.TokenVideo;
import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.db.RalvaFenDBUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.BlogsIndexBatchTask;
import unnamed.NewsIndexBatchTask;
import unnamed.VideosIndexBatchTask;

public final class TokenizerUtils {

    /**
     * Indexed items expose the text that gets tokenized.
     */
    public interface Named {
        String getName();
    }

    private static final String LOG_TAG = TokenizerUtils.class.getSimpleName();

    /**
     * Matches every character that is neither a Unicode letter nor a plain space, so digits,
     * punctuation and tabs are removed: "Rock-n-Roll 2" becomes "RocknRoll ".
     */
    private static Pattern NON_LETTER_PATTERN = Pattern.compile("[^\\p{L} ]");
    /**
     * Splitting on single spaces leaves empty strings for leading or consecutive spaces; the
     * length filter in indexByWord discards them.
     */
    private static Pattern SPACE_PATTERN = Pattern.compile(" ");

    public static Token getToken(RuntimeExceptionDao<Token, Long> tokensDao, String value) {
        return lookupOrCreateToken(tokensDao, value);
    }

    private TokenizerUtils() {

    }

    public static String stripNonLetterSymbols(String text) {
        Matcher matcher = NON_LETTER_PATTERN.matcher(text);
        return matcher.replaceAll("");
    }

    /**
     * Any exception from the batch is logged and swallowed, and the elapsed time is logged either
     * way.
     */
    public static void writeInvertedNewsIndexToDB(final RuntimeExceptionDao<Token, Long> tokensDao, final List<News> news, final Dao<TokenNews, Long> tokenNewsDao) {
        Map<String, List<News>> newsByWords = indexByWord(news);

        long startTime = System.nanoTime();

        try {

            tokenNewsDao.callBatchTasks(new NewsIndexBatchTask(newsByWords, tokensDao, tokenNewsDao));

        } catch (Exception e) {

            LogHelper.debugException(LOG_TAG, e);
        }

        long endTime = System.nanoTime();
        // Multiplying nanoseconds by 1e-9 converts the elapsed time to seconds.
        LogHelper.debug(LOG_TAG, "saved news inverted index for " + news.size() + " items: " + (endTime - startTime) * 0.000000001 + " sec");
    }

    /**
     * Same flow as the news variant, with blog items and blog relations.
     */
    public static void writeInvertedBlogsIndexToDB(final RuntimeExceptionDao<Token, Long> tokensDao, final List<Blog> blogs, final Dao<TokenBlog, Long> tokenBlogsDao) {
        Map<String, List<Blog>> newsByWords = indexByWord(blogs);

        long startTime = System.nanoTime();

        try {

            tokenBlogsDao.callBatchTasks(new BlogsIndexBatchTask(newsByWords, tokensDao, tokenBlogsDao));

        } catch (Exception e) {

            LogHelper.debugException(LOG_TAG, e);
        }

        long endTime = System.nanoTime();
        LogHelper.debug(LOG_TAG, "saved blogs inverted index for " + blogs.size() + " items: " + (endTime - startTime) * 0.000000001 + " sec");
    }

    /**
     * Same flow as the news variant, with video items and video relations.
     */
    public static void writeInvertedVideosIndexToDB(final RuntimeExceptionDao<Token, Long> tokensDao, final List<Video> videos, final Dao<TokenVideo, Long> tokenVideosDao) {
        Map<String, List<Video>> newsByWords = indexByWord(videos);

        long startTime = System.nanoTime();

        try {

            tokenVideosDao.callBatchTasks(new VideosIndexBatchTask(newsByWords, tokensDao, tokenVideosDao));

        } catch (Exception e) {

            LogHelper.debugException(LOG_TAG, e);
        }

        long endTime = System.nanoTime();
        LogHelper.debug(LOG_TAG, "saved videos inverted index for " + videos.size() + " items: " + (endTime - startTime) * 0.000000001 + " sec");
    }

    /**
     * A SQLException during lookup is logged and treated like a missing token, so a new Token is
     * then created. Create goes through the runtime-exception DAO and throws unchecked errors
     * instead of SQLException.
     */
    private static Token lookupOrCreateToken(RuntimeExceptionDao<Token, Long> tokensDao, String tokenValue) {
        Token token = null;
        try {
            token = RalvaFenDBUtils.lookupTokenByValue(tokenValue, tokensDao);
        } catch (SQLException e) {
            LogHelper.debugException(LOG_TAG, e);
        }

        if (token == null) {
            token = new Token(tokenValue);
            tokensDao.create(token);  //NOTE: consider use tokensDao.createIfNotExists();
        }

        return token;
    }

    /**
     * An item whose name repeats a word is added to that word's list once per occurrence: "Go go
     * now" puts the item twice under "go".
     */
    private static <T extends Named> Map<String, List<T>> indexByWord(List<T> objects) {
        HashMap<String, List<T>> map = new HashMap<String, List<T>>();

        for (T obj : objects) {
            String tokens[] = tokenize(obj.getName());
            for (int i = 0; i < tokens.length; i++) {
                // This check drops the empty strings produced by the split and single-letter
                // words.
                if (tokens[i].length() > 1) {
                    addToIndex(map, tokens[i], obj);
                }
            }
        }

        return map;
    }

    private static <T> void addToIndex(HashMap<String, List<T>> map, String token, T obj) {
        List<T> list = map.get(token);

        if (list == null) {
            // A list is created the first time a token appears; later items are appended to it.
            list = new ArrayList<T>(1);
            list.add(obj);
            map.put(token, list);
        } else {
            list.add(obj);
        }
    }

    private static String[] tokenize(String str) {
        str = stripNonLetterSymbols(str);
        // Lowercasing uses the device's default locale, so case folding follows local rules, for
        // example Turkish dotted and dotless i.
        return SPACE_PATTERN.split(str.toLowerCase(Locale.getDefault()));
    }

}
