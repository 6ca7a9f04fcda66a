package com.telvarix.android.core.emv.update

import com.telvarix.android.core.emv.EmvTerminalVersion

/**
 * Describes a terminal update as either idle or pending. fromVersions compares remote and current
 * OS and MPI versions to build the targets. withUpdatedType returns a new state with one more
 * finished type, and the counts are derived from both lists.
 */
sealed class EmvUpdateState {
    abstract val remainingTypes: List<EmvUpdateType>
    abstract val totalCount: Int
    abstract val completedCount: Int

    object IdleState : EmvUpdateState() {
        private val DEFAULT_TYPES = listOf(EmvUpdateType.CONFIGURATION)
        private const val TOTAL_COUNT = 1
        private const val COMPLETED_COUNT = 0

        /**
         * Idle always reports CONFIGURATION as remaining, with total 1 and completed 0.
         */
        override val remainingTypes = DEFAULT_TYPES
        override val totalCount = TOTAL_COUNT
        override val completedCount = COMPLETED_COUNT
    }

    class PendingUpdateState(
        initialTargets: List<EmvUpdateType>,
        updatedTypes: List<EmvUpdateType> = emptyList(),
    ) : EmvUpdateState() {
        val initialTargets = initialTargets
        val updatedTypes = updatedTypes

        /**
         * Computed once when the state is built. For example, [OS, MPI, CONFIGURATION] minus [OS]
         * gives [MPI, CONFIGURATION].
         */
        override val remainingTypes = initialTargets - updatedTypes
        override val totalCount: Int
            get() = if (initialTargets.contains(EmvUpdateType.CONFIGURATION)) initialTargets.size - 1 else initialTargets.size
        override val completedCount: Int
            get() = (if (updatedTypes.contains(EmvUpdateType.OS)) 1 else 0) +
                    (if (updatedTypes.contains(EmvUpdateType.MPI) && updatedTypes.contains(EmvUpdateType.CONFIGURATION)) 1 else 0)

        /**
         * Compares sizes only, so a type reported twice counts twice.
         */
        fun isComplete() = initialTargets.size == updatedTypes.size

        fun withUpdatedType(updatedType: EmvUpdateType): PendingUpdateState {
            return PendingUpdateState(
                initialTargets = this.initialTargets,
                updatedTypes = this.updatedTypes + updatedType
            )
        }

        companion object {
            fun fromVersions(
                remoteTerminalVersion: EmvTerminalVersion,
                currentOsVersion: String?,
                currentMpiVersion: String?
            ): PendingUpdateState? {
                val targets = mutableListOf<EmvUpdateType>()

                if (remoteTerminalVersion.osVersion != currentOsVersion) {
                    targets.add(EmvUpdateType.OS)
                }

                if (remoteTerminalVersion.mpiVersion != currentMpiVersion) {
                    targets.add(EmvUpdateType.MPI)
                    // An MPI change always brings CONFIGURATION with it.
                    targets.add(EmvUpdateType.CONFIGURATION)
                }

                // Returns null when both the OS and MPI versions match.
                return if (targets.isEmpty()) null else PendingUpdateState(initialTargets = targets)
            }
        }
    }

}
