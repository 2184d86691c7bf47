package tech.fm.com.qingsong.BEAN;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/** The person row of WLDB's person.db. */
@Table(name = "person")
public class DBBean {
    /**
     * With autoGen set, xUtils assigns the id when a row is inserted.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "name")
    private String name;

    public DBBean() {
    }
}
