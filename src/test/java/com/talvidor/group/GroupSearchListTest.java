package com.talvidor.group;

import static org.junit.Assert.assertEquals;

import com.talvidor.group.bean.GroupBean;
import com.talvidor.group.bean.GroupInfo;
import com.talvidor.group.search.GroupSearchAdapter;
import com.talvidor.group.search.GroupSearchViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The group search page's list: recommended groups by kind, and the create-group row for a user who may create one. */
@RunWith(RobolectricTestRunner.class)
public class GroupSearchListTest {

    @Test
    public void theCreateGroupRowStaysAfterTheRecommendedGroupsArrive() {
        GroupSearchAdapter list = new GroupSearchAdapter();
        // The create permission arrives first, then the recommended groups.
        list.setShowJoinGroup(true);
        list.setCategories(Collections.singletonList(new GroupSearchViewModel.GroupCategory(
                "tech", "Technology", 1, Collections.singletonList(new GroupBean()))));

        assertEquals(Arrays.asList(GroupSearchAdapter.TYPE_HISTORY, GroupSearchAdapter.TYPE_RESULT,
                GroupSearchAdapter.TYPE_JOIN), types(list));

        // Losing the permission takes away that row alone.
        list.setShowJoinGroup(false);
        assertEquals(Arrays.asList(GroupSearchAdapter.TYPE_HISTORY, GroupSearchAdapter.TYPE_RESULT), types(list));
    }

    private static List<Integer> types(GroupSearchAdapter list) {
        List<Integer> types = new ArrayList<>();
        for (GroupInfo row : list.getData()) {
            types.add(row.getType());
        }
        return types;
    }
}
