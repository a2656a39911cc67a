package unnamed;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.ralvafen.android.data.model.Video;
import com.ralvafen.android.data.model.search.Token;
import com.ralvafen.android.data.model.supplementary.TokenVideo;
import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.tokenizer.TokenizerUtils;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Writes the search index of videos: for each word, its token (found or created) and one link row
 * per video whose name holds it. Run through callBatchTasks, so the rows are written together.
 */
public final class VideosIndexBatchTask implements Callable<Void> {

    private static final String LOG_TAG = VideosIndexBatchTask.class.getSimpleName();

    final Map<String, List<Video>> itemsByWords;
    final RuntimeExceptionDao<Token, Long> tokensDao;
    final Dao<TokenVideo, Long> linksDao;

    public VideosIndexBatchTask(Map<String, List<Video>> itemsByWords, RuntimeExceptionDao<Token, Long> tokensDao,
            Dao<TokenVideo, Long> linksDao) {
        this.itemsByWords = itemsByWords;
        this.tokensDao = tokensDao;
        this.linksDao = linksDao;
    }

    @Override
    public Void call() {
        for (Map.Entry<String, List<Video>> entry : itemsByWords.entrySet()) {
            Token token = TokenizerUtils.getToken(tokensDao, entry.getKey());
            for (Video item : entry.getValue()) {
                try {
                    linksDao.create(new TokenVideo(token, item));
                } catch (SQLException e) {
                    // A pair that is already stored (the item was indexed before, or its name
                    // holds the word twice) breaks the unique constraint; the other rows are
                    // still written.
                    LogHelper.debug(LOG_TAG, "link not stored: " + e.getMessage());
                }
            }
        }
        return null;
    }
}
