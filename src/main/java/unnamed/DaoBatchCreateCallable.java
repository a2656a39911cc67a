/*
 * Inserts every element of a list through an ORMLite Dao, one create call per item, packaged as a
 * Callable whose result is always null.
 */
package unnamed;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaoBatchCreateCallable implements Callable {

    final Dao dao;
    final List items;

    public DaoBatchCreateCallable(List items, Dao dao) {
        this.items = items;
        this.dao = dao;
    }

    @Override
    public Object call() throws SQLException {
        return insertAll();
    }

    public Void insertAll() throws SQLException {
        for (Object item : items) {
            // An SQLException from any create ends the loop, so later items are not attempted.
            dao.create(item);
        }

        return null;
    }
}
