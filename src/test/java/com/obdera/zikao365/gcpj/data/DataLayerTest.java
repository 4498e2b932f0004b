/*
 * Tests two parts of the data layer on the shared test base. The first test runs a district loader
 * over the local province table, once while the table is empty and once after a row is written.
 * The second parses a full, a failed and a cut-off question-bank XML reply into maps, then stores
 * the parsed questions and reads them back.
 */
package com.obdera.zikao365.gcpj.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obdera.framework.net.task.OnQueryResultListener;
import com.obdera.framework.net.task.RequestResult;
import com.obdera.zikao365.gcpj.AppTest;
import com.obdera.zikao365.gcpj.data.QuestionStore.PaperDao;
import com.obdera.zikao365.gcpj.data.loader.DistrictLoader;
import com.obdera.zikao365.gcpj.data.request.RequestType;
import com.obdera.zikao365.gcpj.download.PointTkDownloader;
import com.obdera.zikao365.gcpj.entity.CourseInfo;
import com.obdera.zikao365.gcpj.entity.Province;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class DataLayerTest extends AppTest {

	@Test
	public void localModeReadsTheProvinceTableAndFailsWhenItIsEmpty() throws Exception {
		// Holds every result the listener receives, in order, so the test can count the calls and
		// inspect each one.
		final List<RequestResult<Province>> results = new ArrayList<RequestResult<Province>>();
		OnQueryResultListener<Province> listener = new OnQueryResultListener<Province>() {
			public void onQueryResult(RequestResult<Province> result) {
				results.add(result);
			}
		};
		DistrictLoader<Province> loader = new DistrictLoader<Province>(RequestType.District, listener);
		// The loader keeps these params, so the second execute below runs with them as well.
		loader.setParams(new int[] { 1 });
		loader.execute();
		// settle runs the main looper and background work, so the listener has fired before the
		// asserts read the results.
		settle();
		assertEquals(1, results.size());
		// With no province rows stored, the loader reports a failure rather than an empty success.
		assertFalse(results.get(0).isSuccess());

		Province beijing = new Province();
		beijing.setCode("11");
		beijing.setName("北京");
		beijing.setLoginUrl("http://api.zikao.example/zikao/login/11");
		// Writes one province row, so that executing the same loader again finds data.
		PaperDao.saveProvinces(Arrays.asList(beijing));
		loader.execute();
		settle();
		assertEquals(2, results.size());
		assertTrue(results.get(1).isSuccess());
		assertEquals(1, results.get(1).getMode());
		assertEquals("北京", results.get(1).getData().get(0).getName());
		// The login address saved with the province can be read back by its code.
		assertEquals("http://api.zikao.example/zikao/login/11", PaperDao.getProvince("11").getLoginUrl());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void questionBankXmlIsParsedAndStoredOncePerQuestion() throws Exception {
		// The second record mixes tag case (RECORD, tid, tclass) and the first carries an unknown
		// tag, so the parse must match names regardless of case and skip tags it does not know.
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><code>0</code><msg>ok</msg>"
				+ "<totalRecord>2</totalRecord><items>"
				+ "<record><PointTitle>含义</PointTitle><TID>T1</TID><TClass>1</TClass><TContent>题一</TContent>"
				+ "<TAnswer>B</TAnswer><TAnaly>解析一</TAnaly><TSelNum>4</TSelNum><Unknown>x</Unknown></record>"
				+ "<RECORD><tid>T2</tid><tclass>3</tclass><TAnswer>Y</TAnswer><TSelNum>2</TSelNum></RECORD>"
				+ "</items></result>";
		Map<String, Object> map = PointTkDownloader
				.parseQuestionXml(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		assertEquals("0", map.get("code"));
		assertEquals("2", map.get("totalRecord"));
		// The parsed questions sit under the key "Questions", in document order.
		List<CourseInfo> questions = (List<CourseInfo>) map.get("Questions");
		assertEquals(2, questions.size());
		assertEquals("T1", questions.get(0).getTid());
		assertEquals("B", questions.get(0).getAnswer());
		assertEquals("3", questions.get(1).getType());

		// Both questions are stored under point 5101, and then the first is inserted again.
		for (CourseInfo q : questions) {
			PaperDao.insertQuestion(q, "5101");
		}
		PaperDao.insertQuestion(questions.get(0), "5101");
		assertTrue(PaperDao.isQuestionExist("T2"));
		List<Integer> ids = PaperDao.getQuestionIds("5101");
		// Only two ids come back, so the repeated TID was not stored a second time.
		assertEquals(2, ids.size());
		CourseInfo first = PaperDao.getQuestion(ids.get(0));
		assertEquals("题一", first.getContent());
		assertEquals("解析一", first.getAnalysis());

		// A reply with a non-zero code and no items yields its code but no Questions entry.
		Map<String, Object> failed = PointTkDownloader.parseQuestionXml(new ByteArrayInputStream(
				"<result><code>-2</code><msg>no point</msg></result>".getBytes(StandardCharsets.UTF_8)));
		assertEquals("-2", failed.get("code"));
		assertFalse(failed.containsKey("Questions"));
		// A truncated document yields no Questions entry either, not even the record it had begun.
		Map<String, Object> cut = PointTkDownloader.parseQuestionXml(new ByteArrayInputStream(
				"<result><code>0</code><items><record><TID>T3</TID>".getBytes(StandardCharsets.UTF_8)));
		assertFalse(cut.containsKey("Questions"));
	}
}
