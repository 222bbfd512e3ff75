/*
 * Holds the billboard list, which Gson binds from the JSON key billboards since the field has no
 * SerializedName.
 */
package com.draletro.android.model.main;

import java.util.List;

public class BillBoardList {
    private List<BillBoard> billboards;

    public List<BillBoard> getBillBoardList() {
        return billboards;
    }

    public void setBillBoardList(List<BillBoard> billBoards) {
        this.billboards = billBoards;
    }
}
