/*
 * Traversal callback over InheritingNode values: mode 0 pushes the owner's providedValue into each
 * visited node, and any other mode copies the visited node's providedValue into the owner.
 */
package unnamed

class DispatchAction(val owner: InheritingNode, val mode: Byte) : (Any?) -> Any? {
    override fun invoke(target: Any?): Any? {
        return when (mode.toInt()) {
            0 -> {
                val r = target as InheritingNode
                val s = owner.providedValue
                // Only an actual change updates the node and fires onInheritedValueChanged.
                if (r.inheritedValue != s) {
                    r.inheritedValue = s
                    r.onInheritedValueChanged()
                }
                TraversalAction.SkipSubtreeAndContinueTraversal
            }
            else -> {
                val r = target as InheritingNode
                owner.inheritedValue = r.providedValue
                false
            }
        }
    }
}
