package com.melleno.ai.wapcomment.utils.file

import com.melleno.ai.wapcomment.SPConstants
import java.io.File

object FileUtilsVideo {

    /**
     * Folder of recorded videos, ending with a separator.
     */
    val filePath: String = SPConstants.path + "Matisse" + File.separator

    /**
     * Creates [filePath] (and its parents) if it does not exist yet.
     */
    fun createSDCardMatisseDir() {
        val dir = File(filePath)
        if (!dir.exists()) {
            dir.mkdirs()
        }
    }
}
