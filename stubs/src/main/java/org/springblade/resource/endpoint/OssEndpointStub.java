/*
 * Stand-in for the blade-resource file server's put-file endpoint: stores uploads in a local folder
 * (property stubs.oss.folder) instead of an object store.
 */
package org.springblade.resource.endpoint;

import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import org.springblade.core.oss.model.BladeFile;
import org.springblade.core.tool.api.R;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * 文件上传（本地目录）
 */
@RestController
public class OssEndpointStub {

	@Value("${stubs.oss.folder:${java.io.tmpdir}/visitor-oss}")
	private String folder;

	/**
	 * 上传一个文件，以新的唯一文件名（保留扩展名）保存
	 */
	@PostMapping("/oss/endpoint/put-file")
	public R<BladeFile> putFile(@RequestParam("file") MultipartFile file) {
		if (file == null || file.isEmpty()) {
			return R.fail("上传文件为空");
		}
		String ext = StringUtils.getFilenameExtension(file.getOriginalFilename());
		String name = IdWorker.getIdStr() + (StringUtils.hasText(ext) ? "." + ext : "");
		try (InputStream in = file.getInputStream()) {
			Path dir = Paths.get(folder).toAbsolutePath();
			Files.createDirectories(dir);
			Path target = dir.resolve(name);
			Files.copy(in, target);
			BladeFile bladeFile = new BladeFile();
			// The link is a file: URI of the saved local path. The object store behind
			// blade-resource returns a link to the stored object in its bucket instead.
			bladeFile.setLink(target.toUri().toString());
			bladeFile.setName(name);
			bladeFile.setOriginalName(file.getOriginalFilename());
			return R.data(bladeFile);
		} catch (IOException e) {
			return R.fail("上传失败：" + e.getMessage());
		}
	}

}
