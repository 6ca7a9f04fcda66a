/*
 * Holds a printer dock's name and address along with its selected and docked flags as an immutable
 * value, with equality, hashing and text built from all four fields.
 */
package com.telvarix.android.storespaymentssdk

class PrinterDock(val name: String, val address: String, val isSelected: Boolean, val isDocked: Boolean) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        // Equality requires exactly the same runtime class, so an instance of a subclass never
        // equals a PrinterDock.
        if (other == null || javaClass != other.javaClass) {
            return false
        }

        val that = other as PrinterDock

        if (isSelected != that.isSelected) {
            return false
        }
        if (isDocked != that.isDocked) {
            return false
        }
        if (name != that.name) {
            return false
        }
        return address == that.address
    }

    override fun hashCode(): Int {
        // Mixes the same four fields that equals compares, multiplying by 31 at each step, so
        // equal docks always hash alike.
        var result = isSelected.hashCode()
        result = 31 * result + isDocked.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + address.hashCode()
        return result
    }

    override fun toString(): String {
        return "PrinterDock(name='$name', address='$address', isSelected=$isSelected, isDocked=$isDocked)"
    }
}
