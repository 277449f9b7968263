/*
 * Extends the tree view with saving and restoring which nodes are selected, as one string of node
 * paths joined by semicolons. Three recursive walks each visit every descendant of the root
 * depth-first, a parent before its children, and never the root itself. One collects the selected
 * paths, one collects the selected nodes, and one applies a set of paths back onto the nodes and
 * their view holders. View holders that implement SelectionStateAware are told to show the
 * selected or unselected look, and other holders are left alone.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner;

import android.content.Context;
import android.text.TextUtils;

import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AndroidTreeViewExt extends AndroidTreeView {

    public AndroidTreeViewExt(Context context) {
        super(context);
    }

    public AndroidTreeViewExt(Context context, TreeNode root) {
        super(context, root);
    }

    /**
     * Appends the path of each selected descendant of node, each followed by the separator.
     * Whenever anything is selected, the buffer therefore ends with one extra separator.
     */
    private void getSelectionState(TreeNode node, StringBuilder buffer) {
        List<TreeNode> children = node.getChildren();
        for (TreeNode n : children) {
            if (n.isSelected()) {
                buffer.append(n.getPath()).append(NODES_PATH_SEPARATOR);
            }
            getSelectionState(n, buffer);
        }
    }

    public String getSelectionState() {
        StringBuilder buffer = new StringBuilder();
        getSelectionState(mRoot, buffer);
        // Drops that trailing separator. For example, selected paths P1 and P2 build P1;P2; and
        // the method returns P1;P2. With nothing selected, the result is the empty string.
        if (buffer.length() > 0) {
            buffer.setLength(buffer.length() - 1);
        }
        return buffer.toString();
    }

    private void addSelectedTreeNodes(List<TreeNode> result, TreeNode node) {
        List<TreeNode> children = node.getChildren();
        for (TreeNode n : children) {
            if (n.isSelected()) {
                result.add(n);
            }
            addSelectedTreeNodes(result, n);
        }
    }

    public List<TreeNode> getSelectedTreeNodes() {
        List<TreeNode> result = new ArrayList<>();
        addSelectedTreeNodes(result, mRoot);
        return result;
    }

    /**
     * Pushes each node's current selection flag into its view holder without changing the model. A
     * null argument starts from the root, and the root's own holder is skipped.
     */
    public void refreshSelectionStates(TreeNode node) {
        if (node == null) {
            node = mRoot;
        }
        if (!node.isRoot() && node.getViewHolder() instanceof SelectionStateAware) {
            if (node.isSelected()) {
                ((SelectionStateAware) node.getViewHolder()).setSelected();
            } else {
                ((SelectionStateAware) node.getViewHolder()).setUnselected();
            }
        }
        for (TreeNode n : node.getChildren()) {
            refreshSelectionStates(n);
        }
    }

    private void restoreNodeSelectionState(TreeNode node, Set<String> selectedPaths) {
        List<TreeNode> children = node.getChildren();
        for (TreeNode n : children) {
            boolean isSelected = selectedPaths.contains(n.getPath());
            // Every visited node is set, so a node whose path is absent from the set becomes
            // unselected rather than keeping its old state.
            n.setSelected(isSelected);
            TreeNode.BaseNodeViewHolder holder = n.getViewHolder();
            if (holder instanceof SelectionStateAware) {
                if (isSelected) {
                    ((SelectionStateAware) holder).setSelected();
                } else {
                    ((SelectionStateAware) holder).setUnselected();
                }
            }
            restoreNodeSelectionState(n, selectedPaths);
        }
    }

    public void restoreSelectionState(String selectionState) {
        // A null or empty state returns without touching any node, so existing selections survive.
        // A non-empty state unselects every node whose path it does not list.
        if (TextUtils.isEmpty(selectionState)) {
            return;
        }
        String[] selectedPaths = selectionState.split(NODES_PATH_SEPARATOR);
        Set<String> set = new HashSet<>(Arrays.asList(selectedPaths));
        restoreNodeSelectionState(mRoot, set);
    }

    public interface SelectionStateAware {

        void setSelected();
        void setUnselected();
        boolean isSelected();
    }

    private static final String NODES_PATH_SEPARATOR = ";";
}
