/*
 * Inserts every list element through an ORMLite RuntimeExceptionDao, one create per item, as a
 * Callable that returns null and throws no checked exception.
 */
package unnamed;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class RuntimeDaoBatchCreateCallable implements Callable {

    final RuntimeExceptionDao dao;
    final List items;

    public RuntimeDaoBatchCreateCallable(List items, RuntimeExceptionDao dao) {
        this.items = items;
        this.dao = dao;
    }

    @Override
    public Object call() {
        return insertAll();
    }

    public Void insertAll() {
        for (Object item : items) {
            // A failing create throws an unchecked exception that ends the loop, so later items
            // are not attempted.
            dao.create(item);
        }

        return null;
    }
}
