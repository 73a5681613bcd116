/*
 * Creates or recursively deletes a file or directory path; neither function reports whether it
 * succeeded.
 */
package bam.code.expand

import java.io.File

/**
 * 文件扩展类
 */

/**
 * 创建文件或是目录
 * 如果是目录，则进行创建（包含父级目录）
 * 如果是文件，则进行文件创建
 */
fun File.createFileOrDirectory() {
    if (isDirectory) {
        if (!exists()) {
            mkdirs()
        }
    } else {
        if (!exists()) {
            val parentFile = parentFile
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs()
            }
            createNewFile()
        }
    }
}

/**
 * 删除文件或是目录
 * 如果是目录则递归删除
 */
fun File.deleteFileOrDirectory() {
    if (exists()) {
        if (isFile) {
            delete()
        } else if (isDirectory) {
            // Children are deleted first because a directory must be empty before delete() can
            // remove it; a null listFiles() result skips this step.
            listFiles()?.forEach { it.deleteFileOrDirectory() }
            delete()
        }
    }
}
