package unnamed;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.ralvafen.android.data.model.News;
import com.ralvafen.android.data.model.search.Token;
import com.ralvafen.android.data.model.supplementary.TokenNews;
import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.tokenizer.TokenizerUtils;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Writes the search index of news: for each word, its token (found or created) and one link row
 * per news whose name holds it. Run through callBatchTasks, so the rows are written together.
 */
public final class NewsIndexBatchTask implements Callable<Void> {

    private static final String LOG_TAG = NewsIndexBatchTask.class.getSimpleName();

    final Map<String, List<News>> itemsByWords;
    final RuntimeExceptionDao<Token, Long> tokensDao;
    final Dao<TokenNews, Long> linksDao;

    public NewsIndexBatchTask(Map<String, List<News>> itemsByWords, RuntimeExceptionDao<Token, Long> tokensDao,
            Dao<TokenNews, Long> linksDao) {
        this.itemsByWords = itemsByWords;
        this.tokensDao = tokensDao;
        this.linksDao = linksDao;
    }

    @Override
    public Void call() {
        for (Map.Entry<String, List<News>> entry : itemsByWords.entrySet()) {
            Token token = TokenizerUtils.getToken(tokensDao, entry.getKey());
            for (News item : entry.getValue()) {
                try {
                    linksDao.create(new TokenNews(token, item));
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
