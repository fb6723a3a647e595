/*
 * Accepts an image as a base64 string, has FileService turn it into a MultipartFile and uploads it
 * through the OssEndpoint client. It returns the stored file's details or the upload's own error
 * message.
 */
package com.drarara.visitor.api;

import com.drarara.visitor.feign.OssEndpoint;
import com.drarara.visitor.service.FileService;

import lombok.AllArgsConstructor;

import org.springblade.core.oss.model.BladeFile;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/visitor/file")
public class ApiFileController {

    private final OssEndpoint ossEndpoint;

    private final FileService fileService;

    /**
     * base64数据以文件形式上传
     */
    @PostMapping("/upload/base64")
    public R uploadBase64(@RequestParam("imgData") String imgData) {
        // Decoding happens locally, and only the resulting file is sent to the storage endpoint.
        MultipartFile multipartFile = fileService.decodeBASE64ToMultipartFile(imgData);
        R<BladeFile> putFileRes = ossEndpoint.putFile(multipartFile);
        if (putFileRes.isSuccess()) {
            return R.data(putFileRes.getData());
        }
        // On failure the remote message is passed through unchanged instead of a fixed text.
        return R.fail(putFileRes.getMsg());
    }

}
