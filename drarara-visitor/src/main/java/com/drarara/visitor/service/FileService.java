/*
 * Declares a single conversion from a base64 string to a Spring MultipartFile.
 */
package com.drarara.visitor.service;

import org.springframework.web.multipart.MultipartFile;

public interface FileService {
    /**
     * Function: 将base64转换为文件
     */
    MultipartFile decodeBASE64ToMultipartFile(String base64);

}
