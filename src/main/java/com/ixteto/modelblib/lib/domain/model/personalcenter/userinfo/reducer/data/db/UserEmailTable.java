/*
 * Contract for the email cache table: insert, update, delete, a bounded query ordered by order
 * index, and a full wipe.
 */
package com.ixteto.modelblib.lib.domain.model.personalcenter.userinfo.reducer.data.db;

import com.ixteto.modelblib.lib.domain.core.database.table.BaseTable;
import com.ixteto.modelblib.lib.domain.model.personalcenter.userinfo.bean.EmailCache;

import java.util.List;

public interface UserEmailTable extends BaseTable {

    public boolean insertEmailCache(EmailCache emailCache);

    public boolean updateEmailCache(EmailCache emailCache);

    /**
     * The argument is matched against the order index, not a row id.
     */
    public boolean deleteEmailCache(int cacheId);

    public List<EmailCache> getEmailCacheLimitBy(int size);

    public boolean cleanEmailCache();
}
